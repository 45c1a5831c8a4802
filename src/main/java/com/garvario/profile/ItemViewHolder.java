/*
 * Row view holder with icon, title and subtitle fields, linked to a FriendPathCommAdapter.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    public ImageView icon;

    public TextView subtitle;

    public TextView title;

    final FriendPathCommAdapter owner;

    ItemViewHolder(FriendPathCommAdapter owner) {
        this.owner = owner;
    }
}
