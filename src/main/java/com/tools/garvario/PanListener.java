/*
 * Turns each fling offset into a scrollBy on the touch listener, measured from its last touch
 * point; the fling's end needs no action.
 */
package com.tools.garvario;

class PanListener implements AnimationListener {

	final ImageZoomTouchListener touchListener;

	PanListener(ImageZoomTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onAnimationEnd() {
	}

	@Override
	public void onPosition(float dx, float dy) {
		touchListener.scrollBy(touchListener.touchPoint.x + dx,
				touchListener.touchPoint.y + dy);
	}
}
