/*
 * An action bar button that switches the hotel screen between list and map. It shows the list icon
 * while the list is hidden and the map icon while the list is shown.
 */
package com.garvario.hotel;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

public class HotelListButtonAction implements ActionBar.Action {
	
	final HotelListActivity activity;
	public	HotelListButtonAction(HotelListActivity act) {
		this.activity =act;
	}

	public int getDrawable() {
		return !activity.isListShown ? R.drawable.hotel_list_ict : R.drawable.hotel_map_ic;
	}

	public void performAction(View v1) {
		activity.toggleMapList();
	}

}
