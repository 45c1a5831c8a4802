/*
 * On a dialog click, saves the city given at construction as the "city" preference, sets
 * "switchCity" to "N", then calls the activity's goMainTab.
 */
package com.garvario.util;

import android.content.DialogInterface;

class CitySwitchListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;
	private final String city;

	CitySwitchListener(BaseActivity baseActivity, String city) {
		this.activity = baseActivity;
		this.city = city;
	}

	public void onClick(DialogInterface dialog, int which) {

		AppHelper.getInstance().setStringPref("city", this.city);
		AppHelper.getInstance().setStringPref("switchCity", "N");

		this.activity.goMainTab();
	}
}
