/*
 * Touch handler for a GestureImageView: it first lets the view's customTouchListener see the
 * event, ignoring its result, and returns whatever view.gestureTouchListener.onTouch returns.
 */
package com.tools.garvario;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final GestureImageView view;

	GestureTouchListener(GestureImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view.customTouchListener != null) {
			view.customTouchListener.onTouch(v, event);
		}
		return view.gestureTouchListener.onTouch(v, event); 
	}
	
}
