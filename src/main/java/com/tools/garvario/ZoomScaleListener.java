/*
 * Bridges zoom animation frames to the touch listener: in-range scales go to setScaleAt, and
 * completion clears isAnimating before finishGesture, so touches are accepted again and the result
 * is snapped and clamped.
 */
package com.tools.garvario;

class ZoomScaleListener implements TransformListener {

	final ImageZoomTouchListener touchListener;

	ZoomScaleListener(ImageZoomTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onComplete() {
		touchListener.isAnimating = false;
		touchListener.finishGesture();
	}

	@Override
	public void onTransform(float scale, float px, float py) {
		if (scale <= touchListener.maxScale && scale >= touchListener.minScale) {
			touchListener.setScaleAt(scale, px, py);
		}
	}
}
