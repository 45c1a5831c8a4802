/*
 * Holds the avatar, comment layout, time and title views of one FriendRequestAdapter row, plus the
 * adapter that created it.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	public ImageView avatarView;
	public LinearLayout commentLayout;
	public TextView timeView;
	public TextView titleView;
	final FriendRequestAdapter owner;

	ViewHolder(FriendRequestAdapter friendRequestAdapter) {
		this.owner = friendRequestAdapter;
	}
}
