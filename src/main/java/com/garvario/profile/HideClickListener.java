package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class HideClickListener implements View.OnClickListener{

	final EventListAdapter owner;
	private final HashMap data;
	
	HideClickListener(EventListAdapter owner,HashMap data){
		this.owner = owner;
		this.data = data;
	}
	
	/**
	 * This also routes to onEventClicked with the row's data map.
	 */
	@Override
	public void onClick(View arg0) {
		owner.onEventClicked(data);
	}
	
}
