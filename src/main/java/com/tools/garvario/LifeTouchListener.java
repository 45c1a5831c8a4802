/*
 * Sends every touch on the view to the activity's gestureDetector2 and returns whether that
 * detector consumed it.
 */
package com.tools.garvario;

import android.view.MotionEvent;
import android.view.View;

class LifeTouchListener implements View.OnTouchListener {
	final LifeMainActivity activity;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector2.onTouchEvent(event);
	}

	LifeTouchListener(LifeMainActivity activity) {
		this.activity = activity;
	}
}
