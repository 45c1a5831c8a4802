/*
 * Hands each touch event on its view to the activity's gesture detector and returns the detector's
 * result as whether the event was consumed.
 */
package com.garvario.hd;

import android.view.MotionEvent;
import android.view.View;

class HDTouchListener implements View.OnTouchListener{

	final HDActivity activity;

	HDTouchListener(HDActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
	
}
