/*
 * Handles a pick in a distance choice dialog: index which reads the same slot of the fragment's
 * distanceValues and distanceLabels, then the dialog closes, paging resets and the list reloads.
 */
package com.garvario.hd;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

class LexChoiceListener implements DialogInterface.OnClickListener {
	final LexFragment activity;

	LexChoiceListener(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.miles = AppHelper.getInstance().toTrimmedString(
				activity.distanceValues[which]);
		activity.extraFilter = activity.distanceLabels[which];
		dialog.cancel();
		activity.resetPaging();
		activity.reload();
	}
}
