/*
 * On a dialog click, sets the "switchCity" preference to "N" and cancels the dialog, leaving the
 * "city" preference unchanged.
 */
package com.garvario.util;

import android.content.DialogInterface;

class CancelCitySwitchListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	CancelCitySwitchListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public void onClick(DialogInterface dialog, int which) {
		AppHelper.getInstance().setStringPref("switchCity", "N");
		dialog.cancel();
	}
}
