/*
 * Turns a dialog pick into a value for the MovieCinemaActivity: the index selects a key from keys,
 * whose Integer in valueMap goes as a string to showCityChangeDialog.
 */
package com.garvario.hd;

import android.content.DialogInterface;

import java.util.HashMap;

class MovieChoiceListener implements DialogInterface.OnClickListener {
	final MovieCinemaActivity activity;
	private final HashMap valueMap;
	private final String[] keys;

	MovieChoiceListener(MovieCinemaActivity activity, HashMap valueMap, String[] keys) {
		this.activity = activity;
		this.valueMap = valueMap;
		this.keys = keys;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.showCityChangeDialog(
				((Integer) valueMap.get(keys[which])).toString());
		dialog.cancel();
	}
}
