package com.tools.garvario;

import android.graphics.PointF;

public class GestureZoomAnimation implements GestureUpdater {

	
	private float startX;
	private float startY;
	private float focusX;
	private float focusY;

	private float deltaX;
	private float deltaY;

	private float startScale;
	private float targetScale;
	private float deltaScale;
	private TransformListener listener;

	private boolean running;
	private long elapsed;
	private long duration;

	/**
	 * Each zoom lasts 200 ms.
	 */
	public GestureZoomAnimation() {
		running = true;
		elapsed = 0;
		duration = 200;
	}

	/**
	 * The next update will read focus and scale from the view again.
	 */
	public void reset() {
		this.running = true;
		this.elapsed = 0;
	}

	
	/**
	 * A multiplier on the view's current scale: 2 with a current scale of 1.5 ends at 3.
	 */
	public void setScale(float scale) {
		this.targetScale = scale;
	}

	public void setListener(TransformListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean update(GestureImageView view, long timeInMillis) {
		// Perform initialization of the animation
		if (running) {
			// running is true only until the first update and acts as the "needs setup" flag.
			running = false;

			// Set initial state
			focusX = view.getFocusX();
			focusY = view.getFocusY();
			startScale = view.getScale();

			// Calculate deltas for interpolation
			deltaScale = targetScale * startScale - startScale;
			// Zooming in pushes the focus along the line from start to focus; e.g. start (0,0),
			// focus (10,0), scale 2 gives deltaX 10.
			if (deltaScale > 0) {
				// If we get bigger, we must translate based on the pinch gesture
				PinchState pinchState = new PinchState();
				pinchState.setStartPoint(new PointF(startX, startY));
				pinchState.setEndPoint(new PointF(focusX, focusY));
				pinchState.computeAngle();
				pinchState.distance = pinchState.computeDistance() * targetScale;
				pinchState.updateEndPoint();
				
				deltaX = pinchState.endPoint.x - focusX;
				deltaY = pinchState.endPoint.y - focusY;
			} else {
				// If we get smaller, we center the image in the view
				deltaX = view.getCenterX() - focusX;
				deltaY = view.getCenterY() - focusY;
			}
		}
		
		// Calculate progression
		elapsed += timeInMillis;
		// e.g. 50 ms of 200 gives progress 0.25, so the scale is startScale + 0.25·deltaScale.
		float progress = (float)elapsed / (float)duration;
		
		// Apply interpolation while the animation has not finished
		if (progress < 1.0f) {
			// Interpolate position if we have not finished the zoom yet
			if (progress > 0) {
				// Interpolate scale and position
				float newScale = startScale + progress * deltaScale; 
				float newFocusX = focusX + progress * deltaX;
				float newFocusY = focusY + progress * deltaY;
				
				if (listener != null) {
					listener.onTransform(newScale, newFocusX, newFocusY);
				}
			}
			
			return true;
		} 
		
		// Complete animation
		float newScale = startScale + deltaScale;
		float newFocusX = focusX + deltaX;
		float newFocusY = focusY + deltaY;		
		
		if (listener != null) {
			listener.onTransform(newScale, newFocusX, newFocusY);
			// onComplete follows the last transform.
			listener.onComplete();
		}
		
		return false;
	}

	/**
	 * Start of the pinch, used as the zoom-in direction; it must be set before the first update.
	 */
	public void setStartX(float startX) {
		this.startX = startX;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

}
