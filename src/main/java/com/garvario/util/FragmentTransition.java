/*
 * Applies an enter and exit animation pair to the given activity; ProgressFragment.overrideAnim
 * passes its host activity here.
 */
package com.garvario.util;

import android.app.Activity;

class FragmentTransition {
	final ProgressFragment fragment;

	FragmentTransition(ProgressFragment progressFragment) {
		this.fragment = progressFragment;
	}

	public void overridePendingTransition(Activity target, int enterAnim, int exitAnim) {
		target.overridePendingTransition(enterAnim, exitAnim);
	}
}
