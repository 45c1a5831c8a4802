package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class DeleteClickListener implements View.OnClickListener{

	final EventListAdapter owner;
	private final HashMap data;
	
	DeleteClickListener(EventListAdapter owner,HashMap data){
		this.owner = owner;
		this.data = data;
	}
	
	/**
	 * A tap passes this row's data map to the adapter's onEventClicked.
	 */
	@Override
	public void onClick(View arg0) {
		owner.onEventClicked(data);
	}
	
}
