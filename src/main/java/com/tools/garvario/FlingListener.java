/*
 * Records the X and Y velocities of the latest fling so callers can read them later, and reports
 * every fling as consumed.
 */
package com.tools.garvario;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingListener extends GestureDetector.SimpleOnGestureListener {
	private float velocityX;
	private float velocityY;

	public float getVelocityX() {
		return velocityX;
	}

	public float getVelocityY() {
		return velocityY;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		return true;
	}
}
