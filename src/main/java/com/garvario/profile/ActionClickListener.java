package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class ActionClickListener implements View.OnClickListener{

	final EventListAdapter owner;
	private final HashMap data;
	
	ActionClickListener(EventListAdapter owner,HashMap data){
		this.owner = owner;
		this.data = data;
	}
	
	/**
	 * A tap hands this row's data map to the adapter's openImageView.
	 */
	@Override
	public void onClick(View arg0) {
		owner.openImageView(data);
	}
	
}
