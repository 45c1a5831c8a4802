/*
 * Thin wrapper over overridePendingTransition; it takes effect only when called right after
 * startActivity or finish on the target activity.
 */
package com.garvario.base;

import android.app.Activity;

/**
 * Sets the enter and exit animations of a tab activity's pending transition.
 */
class ActivityTransitionHelper {
	final Activity activity;

	ActivityTransitionHelper(Activity activity) {
		this.activity = activity;
	}

	public void apply(Activity target, int enterAnim, int exitAnim) {
		target.overridePendingTransition(enterAnim, exitAnim);
	}
}
