/*
 * Caches the avatar, action container, name and status views of one FriendAddAdapter row, with a
 * reference to its adapter.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendListViewHolder
{
  public ImageView avatarView;
  public LinearLayout actionView;
  final FriendAddAdapter adapter;
  public TextView nameView;
  public TextView statusView;

  FriendListViewHolder(FriendAddAdapter paramFriendAddAdapter)
  {
    this.adapter = paramFriendAddAdapter;
  }
}
