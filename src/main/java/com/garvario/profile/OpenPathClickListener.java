/*
 * On a tap, reads nickname, uid, bgimg and lpic from the row's map, turns each into text with the
 * adapter's toText, and opens that user's path.
 */
package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class OpenPathClickListener implements View.OnClickListener{

	final EventListAdapter owner;
	private final HashMap data;
	
	OpenPathClickListener(EventListAdapter owner,HashMap data){
		this.owner = owner;
		this.data = data;
	}
	
	@Override
	public void onClick(View arg0) {
		owner.openFriendPath(owner.toText(data.get("nickname")),owner.toText(data.get("uid")),owner.toText(data.get("bgimg")),owner.toText(data.get("lpic")));
	}
	
}
