/*
 * Makes a tapped child in the filter list the only checked box and records its text as that
 * group's filter key. A tap clears the checkbox on every visible row, checks the tapped row, adds
 * its text to the activity's selected keys and saves a one-item list under a per-group preference.
 * It then reloads the keys in the activity and redraws the adapter.
 */
package com.garvario.hotel;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

class FilterChildClickListener implements ExpandableListView.OnChildClickListener {

	final HotelFilterActivity activity;

	FilterChildClickListener(HotelFilterActivity act) {
		this.activity = act;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		CheckedTextView selected;
		List<String> keys = new ArrayList<String>();
		// Only rows currently attached to the list are visited; rows with no checkbox view give
		// null and are skipped.
		for (int i = 0; i < parent.getChildCount(); i++) {
			selected = (CheckedTextView) parent.getChildAt(i).findViewById(R.id.checkbox);
			if (selected != null) {
				selected.setChecked(false);
			}
		}
		CheckedTextView cb = (CheckedTextView) v.findViewById(R.id.checkbox);
		cb.setChecked(true);
		// Groups 0, 1 and 3 each save under their own preference key; a tap in any other group
		// changes only the check marks before the reload.
		if (groupPosition == 0) {
			keys.add(cb.getText().toString());
			activity.selectedKeys.addAll(keys);
			AppHelper.getInstance().saveListPref("hkeyprice", keys);
		} else if (groupPosition == 1) {
			keys.add(cb.getText().toString());
			activity.selectedKeys.addAll(keys);
			AppHelper.getInstance().saveListPref("hkeystar", keys);
		}  else if (groupPosition == 3) {
			keys.add(cb.getText().toString());
			activity.selectedKeys.addAll(keys);
			AppHelper.getInstance().saveListPref("hkeydist", keys);
		}

		activity.loadSelectedKeys();
		activity.adapter.refresh();
		
		// Returning false tells the list view the click was not handled here.
		return false;
	}

}
