/*
 * Sends every touch on a view to GrouponTabActivity's gestureDetector. The event counts as
 * consumed only when the detector handles it.
 */
package com.garvario.discount;

import android.view.MotionEvent;
import android.view.View;

class GrouponTabTouchListener implements View.OnTouchListener {

	final GrouponTabActivity activity;

	GrouponTabTouchListener(GrouponTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}
}
