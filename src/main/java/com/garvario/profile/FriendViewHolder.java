/*
 * Holds the views of one friend path row so they can be reused without new lookups, with owner
 * tying it to its FriendPathAdapter.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendViewHolder {
	 public TextView nameText;
	 public ImageView avatar;
     public TextView contentText;
     public ImageView picture;
     public TextView timeText;
     public TextView actionText;
     public LinearLayout container;
	 final FriendPathAdapter owner;
	 
	 FriendViewHolder(FriendPathAdapter owner){
		 this.owner = owner;
	 }
}
