/*
 * Receives the scroll start, scroll move and scale updates that ImageZoomTouchListener reports
 * while the image is panned or zoomed.
 */
package com.tools.garvario;

public interface ImageGestureCallback {
	void onScrollStart(float x, float y);
	void onScrollMove(float x, float y);
	void onScale(float scale);
}
