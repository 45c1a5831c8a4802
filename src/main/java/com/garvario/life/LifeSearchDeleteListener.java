/*
 * Confirms deletion of one saved search entry. It removes the key from currentList, refreshes the
 * adapter, then saves the list under a pref key chosen by suggestType and locationMode.
 */
package com.garvario.life;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class LifeSearchDeleteListener implements DialogInterface.OnClickListener {
	final LifeSearchActivity activity;
	private final String key;

	LifeSearchDeleteListener(LifeSearchActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.currentList.remove(key);
		activity.adapter.notifyDataSetChanged();
		// For "life", the list saves to lifeloc in location mode and to lifewd otherwise. For
		// "groupon" it saves to gwd. For any other type only the in-memory list changes.
		if (activity.suggestType.equals("life")) {
			if (activity.locationMode) {
				AppHelper.getInstance().saveListPref("lifeloc", activity.currentList);
			} else
				AppHelper.getInstance().saveListPref("lifewd", activity.currentList);

		} else if (activity.suggestType.equals("groupon")) {
			AppHelper.getInstance().saveListPref("gwd", activity.currentList);
		}
		dialog.dismiss();
	}
}
