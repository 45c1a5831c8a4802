/*
 * Gesture-detector callbacks for the zoomable image: a double tap is handed to the touch
 * listener's zoom handling, and a confirmed single tap reaches the click listener stored on that
 * touch listener.
 */
package com.tools.garvario;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Handles double-tap and single-tap events on the ImageView.
 */
class ImageGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final GestureImageView imageView;
	final ImageZoomTouchListener touchListener;

	ImageGestureListener(ImageZoomTouchListener touchListener, GestureImageView imageView) {
		this.touchListener = touchListener;		
		this.imageView = imageView;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		touchListener.handleDoubleTap(e);			
		// Returning true marks the double tap as consumed, so ImageZoomTouchListener.onTouch stops
		// processing that event.
		return true;
	}
	@Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean result = false;
        // A tap during a zoom animation, or with no click listener set, is left unhandled and
        // returns false.
        if (!touchListener.isAnimating && touchListener.clickListener != null) {
        	touchListener.clickListener.onClick(imageView);
            result = true;
        }
        return result;
    }
}
