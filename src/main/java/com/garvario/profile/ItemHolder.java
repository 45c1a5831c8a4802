/*
 * Holds one row's container, icon and two text views for FriendListAdapter, along with a reference
 * to that owning adapter.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemHolder {
    final FriendListAdapter owner;
    public LinearLayout container;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;

    ItemHolder(FriendListAdapter friendlistadapter) {
        owner = friendlistadapter;
    }
}
