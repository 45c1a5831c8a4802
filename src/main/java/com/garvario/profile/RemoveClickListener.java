package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class RemoveClickListener implements View.OnClickListener {

	final EventListAdapter owner;
	private final HashMap data;

	RemoveClickListener(EventListAdapter owner, HashMap data) {
		this.owner = owner;
		this.data = data;
	}

	/**
	 * Same effect as DeleteClickListener: the row's data goes to onEventClicked.
	 */
	@Override
	public void onClick(View arg0) {
		owner.onEventClicked(data);
	}

}
