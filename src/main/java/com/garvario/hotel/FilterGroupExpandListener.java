/*
 * Keeps one filter group open at a time: expanding a group collapses every other index below the
 * size of the activity's priceItems list.
 */
package com.garvario.hotel;

import android.widget.ExpandableListView;

class FilterGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

	final HotelFilterActivity activity;

	FilterGroupExpandListener(HotelFilterActivity act) {
		this.activity = act;
	}

	public void onGroupExpand(int groupPosition) {
		for (int i = 0; i < activity.priceItems.size(); i++) {
			if (groupPosition != i) {
				activity.listView.collapseGroup(i);
			}
		}

	}
}
