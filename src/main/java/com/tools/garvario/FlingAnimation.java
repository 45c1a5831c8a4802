/*
 * Moves a view by a decaying fling: each update converts velocity to a delta for the elapsed time,
 * reports it to the listener, then damps velocity by friction, ending once either component falls
 * to minVelocity or below.
 */
package com.tools.garvario;

public class FlingAnimation implements GestureUpdater {

	private float velocityX;
	private float velocityY;
	private float friction = 0.95f;
	private float minVelocity = 10.0f;

	private AnimationListener listener;

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}

	public boolean update(GestureImageView view, long timeInMillis) {
		// Calculate the movement delta for this update phase
		float time = (float) timeInMillis / 1000;
		float deltaX = velocityX * time;
		float deltaY = velocityY * time;

		// Calculate friction
		velocityX *= friction;
		velocityY *= friction;

		// Check if animation should be stopped
		boolean running = true;
		// Both components must stay above minVelocity, so with velocityY at 0 the first update
		// already returns false and calls onAnimationEnd.
		if (Math.abs(velocityX) > minVelocity && Math.abs(velocityY) > minVelocity) {
			running = true;
		} else {
			running = false;
		}

		// Dispatch position updates
		if (listener != null) {
			listener.onPosition(deltaX, deltaY);
			if (!running) {
				listener.onAnimationEnd();
			}
		}

		return running;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

}
