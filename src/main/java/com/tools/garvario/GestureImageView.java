/*
 * Draws its drawable itself, instead of using ImageView's matrix: it translates the canvas to (x,
 * y), scales it by scale and centres the drawable on the origin. Once a drawable and a size exist,
 * onLayout computes the fitting scale and installs a GestureTouchListener; touch handling then
 * moves and zooms the image through setPosition and setScale. redraw and waitForDraw let the
 * animation thread pace itself to real frames, using a semaphore that each onDraw releases. A new
 * drawable clears the layout state, so the next layout pass fits the image again.
 */
package com.tools.garvario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * An ImageView that can be pinched, panned, flung and double-tapped. The image is drawn centred on
 * (x, y) at the current scale; ImageZoomTouchListener moves and scales it, and RenderThread runs the
 * zoom and fling animations.
 */
public class GestureImageView extends ImageView {

	/** Observes the touches; its result is ignored (see GestureTouchListener). */
	View.OnTouchListener customTouchListener;
	/** Handles the touches once the image is laid out. */
	ImageZoomTouchListener gestureTouchListener;

	private ImageGestureCallback gestureCallback;
	private View.OnClickListener clickListener;
	/**
	 * Starts with no permits, and each onDraw adds one; redraw drains them, so waitForDraw counts
	 * only draws that come after the request.
	 */
	private final Semaphore drawLock = new Semaphore(0);
	/**
	 * Created on the first runAnimation and again if its thread has ended; stopped and cleared
	 * when the view leaves the window.
	 */
	private RenderThread animator;

	/**
	 * False until setupCanvas succeeds; while it is false, onDraw falls back to ImageView's own
	 * drawing.
	 */
	private boolean layedOut = false;
	private float x = 0f, y = 0f;
	private float scale = 1f;
	/**
	 * Largest scale at which the whole image fits in the view; getFitLevel measures zoom against
	 * it.
	 */
	private float fitScale = 1f;
	/**
	 * View centre, set at layout; the image starts centred here.
	 */
	private float centerX = 0f, centerY = 0f;

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image needs new bounds and scales.
		layedOut = false;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The image is fitted again when the size changes or after a new drawable; with no
		// drawable or a zero size this is skipped and retried on a later layout.
		if ((changed || !layedOut) && getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
			setupCanvas(getWidth(), getHeight());
		}
	}

	/**
	 * Fits the whole image into the view, centres it and builds the touch handling for this size.
	 */
	private void setupCanvas(int width, int height) {
		int imageWidth = getImageWidth();
		int imageHeight = getImageHeight();
		// Drawables without an intrinsic size report -1 and stay not laid out, so ImageView draws
		// them.
		if (imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		centerX = width / 2f;
		centerY = height / 2f;
		// Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so the
		// image spans the full width and is centred vertically.
		fitScale = Math.min((float) width / imageWidth, (float) height / imageHeight);
		scale = fitScale;
		x = centerX;
		y = centerY;
		layedOut = true;

		// A new listener is built on every layout, because it depends on the view size; both fit
		// scales get the same fitScale.
		gestureTouchListener = new ImageZoomTouchListener(this, width, height);
		gestureTouchListener.setFitScaleLandscape(fitScale);
		gestureTouchListener.setFitScalePortrait(fitScale);
		// Passes on the stored click listener, so a click set before the first layout still works.
		gestureTouchListener.setOnClickListener(clickListener);
		// super is needed because this class's setOnTouchListener only stores the listener.
		super.setOnTouchListener(new GestureTouchListener(this));
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		// The listener is stored instead of installed, so the gesture listener stays the one that
		// ImageView calls.
		customTouchListener = listener;
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// Taps are recognised by the gesture listener, which consumes every touch.
		clickListener = listener;
		if (gestureTouchListener != null) {
			gestureTouchListener.setOnClickListener(listener);
		}
		// super also marks the view clickable.
		super.setOnClickListener(listener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (!layedOut || drawable == null) {
			super.onDraw(canvas);
		} else {
			int w = getImageWidth();
			int h = getImageHeight();
			canvas.save();
			canvas.translate(x, y);
			canvas.scale(scale, scale);
			// The bounds are centred on the origin; w - w / 2 keeps odd widths whole, so w = 5
			// spans -2 to 3.
			drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
			drawable.draw(canvas);
			canvas.restore();
		}
		// Released after every draw, including the fallback path, so a waiting animation also
		// wakes when the image is not laid out.
		drawLock.release();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			// The animation thread is stopped so it does not keep running after the view is gone.
			animator.stopLoop();
			animator = null;
		}
		super.onDetachedFromWindow();
	}

	public ImageGestureCallback getGestureCallback() {
		return gestureCallback;
	}

	public int getImageWidth() {
		Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicWidth();
	}

	public int getImageHeight() {
		Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicHeight();
	}

	/** Centre of the image, in view coordinates. */
	public float getImageX() {
		return x;
	}

	public float getImageY() {
		return y;
	}

	public float getCurrentX() {
		return x;
	}

	public float getCurrentY() {
		return y;
	}

	/** The point a zoom moves away from or back to: the image centre. */
	public float getFocusX() {
		return x;
	}

	public float getFocusY() {
		return y;
	}

	/** Centre of the view. */
	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public boolean isLandscape() {
		// Square images count as landscape.
		return getImageWidth() >= getImageHeight();
	}

	public int getDeviceOrientation() {
		return getResources().getConfiguration().orientation;
	}

	/** 0 while the image is at (or below) its fitting scale, 1 once it is zoomed in. */
	public int getFitLevel() {
		// The 1% margin lets small rounding after an animated zoom back still count as level 0;
		// with fitScale 0.54, level 1 needs a scale above 0.5454.
		return scale > fitScale * 1.01f ? 1 : 0;
	}

	public int getFillLevel() {
		return getFitLevel();
	}

	public void runAnimation(GestureUpdater updater) {
		// One thread serves all animations; setFrameAction replaces whatever updater it was
		// running.
		if (animator == null || !animator.isAlive()) {
			animator = new RenderThread(this, "GestureImageViewAnimator");
			animator.start();
		}
		animator.setFrameAction(updater);
	}

	public void stopAnimation() {
		if (animator != null) {
			// The thread is paused but animator is kept, so the next runAnimation reuses it while
			// it is alive.
			animator.pauseLoop();
		}
	}

	public void redraw() {
		// Permits from earlier draws are dropped first, so the next waitForDraw waits for a draw
		// this request caused; postInvalidate can be called from the animation thread.
		drawLock.drainPermits();
		postInvalidate();
	}

	/** Waits up to timeout ms for the next onDraw; true if one happened. */
	public boolean waitForDraw(long timeout) throws InterruptedException {
		return drawLock.tryAcquire(timeout, TimeUnit.MILLISECONDS);
	}
}
