/*
 * Forwards an enter and exit animation pair to the given activity's overridePendingTransition; the
 * activity stored at construction is not used.
 */
package com.garvario.util;

import android.app.Activity;

class ActivityTransition {
	final BaseActivity activity;

	ActivityTransition(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public void overridePendingTransition(Activity target, int enterAnim,
			int exitAnim) {
		target.overridePendingTransition(enterAnim, exitAnim);
	}
}
