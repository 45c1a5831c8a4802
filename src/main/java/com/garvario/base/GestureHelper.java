/*
 * Wraps one GestureDetector, set at construction and never replaced, so every touch passed on
 * reaches the same detector.
 */
package com.garvario.base;

import android.view.GestureDetector;

/**
 * Holds the gesture detector that BaseActivity.onTouchEvent hands touches to.
 */
public class GestureHelper {
	private final GestureDetector gestureDetector;

	public GestureHelper(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}
}
