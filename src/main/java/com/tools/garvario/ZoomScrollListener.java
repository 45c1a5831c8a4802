/*
 * Applies each position from the scroll animation directly to the image view and redraws it, so
 * the image follows the animation frame by frame.
 */
package com.tools.garvario;

class ZoomScrollListener implements PositionListener {
	
	private final GestureImageView imageView;
	final ImageZoomTouchListener touchListener;

	ZoomScrollListener(ImageZoomTouchListener touchListener, GestureImageView imageView) {
		this.touchListener = touchListener;
		this.imageView = imageView;
	}
	
	@Override
	public void onPositionChanged(float x, float y) {
		imageView.setPosition(x, y);
		imageView.redraw();
	}
}
