/*
 * Forwards every touch on a view to the discount activity's gestureDetector. The view consumes the
 * event only when the detector reports it as handled.
 */
package com.garvario.discount;

import android.view.MotionEvent;
import android.view.View;

class DiscountTouchListener implements View.OnTouchListener {

	final DiscountActivity activity;

	DiscountTouchListener(DiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return this.activity.gestureDetector.onTouchEvent(event);
	}
}
