/*
 * Forwards every touch on the view to the activity's gestureDetector and reports the event as
 * consumed exactly when that detector does.
 */
package com.tools.garvario;

import android.view.MotionEvent;
import android.view.View;

class HistroyTouchListener implements View.OnTouchListener {
	
	final HistroyActivity activity;
	
	HistroyTouchListener(HistroyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
