/*
 * Keeps low and high inside min..max, with low never above high. onTouchEvent picks a thumb on
 * touch-down, moves it with the finger and reports only on lift, while onDraw maps values to x
 * through toX.
 */
package com.garvario.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A range slider from min to max with a low and a high thumb. Dragging a thumb reports the new
 * range to the ValueCallback as (this, Integer low, Integer high).
 */
public class DataHolder extends View {
	private final int min;
	private final int max;
	/**
	 * The setters keep this invariant: min <= low <= high <= max.
	 */
	private int low;
	private int high;
	private boolean draggingLow;
	private ValueCallback callback;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;

	public DataHolder(int min, int max, Context context) {
		super(context);
		this.min = min;
		this.max = max;
		this.low = min;
		this.high = max;
		// The thumb radius is 12 dp in pixels, and the view is three radii (36 dp) tall.
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				(int) (thumbRadius * 3)));
		setMinimumHeight((int) (thumbRadius * 3));
	}

	public void setLowValue(int value) {
		// Example with min 0, max 100 and high 60: setLowValue(80) gives 60, and setLowValue(-5)
		// gives 0.
		low = Math.max(min, Math.min(value, high));
		invalidate();
	}

	public void setHighValue(int value) {
		high = Math.min(max, Math.max(value, low));
		invalidate();
	}

	public void setValueCallback(ValueCallback callback) {
		this.callback = callback;
	}

	private float toX(int value) {
		float width = getWidth() - 2 * thumbRadius;
		// The track leaves out one radius at each end so the thumbs stay inside: width 240, radius
		// 20, range 0..100 and value 50 give 20 + 200 * 50 / 100 = 120.
		return thumbRadius + width * (value - min) / (max - min);
	}

	private int toValue(float x) {
		float width = getWidth() - 2 * thumbRadius;
		// Inverse of toX, rounded and clamped; in that example x = 120 gives 50.
		int value = min + Math.round((x - thumbRadius) * (max - min) / width);
		return Math.max(min, Math.min(max, value));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.rgb(0x33, 0x99, 0xcc));
		canvas.drawLine(toX(low), y, toX(high), y, paint);
		canvas.drawCircle(toX(low), y, thumbRadius, paint);
		canvas.drawCircle(toX(high), y, thumbRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int value = toValue(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The low thumb is chosen if it is strictly closer or the finger is left of it;
			// otherwise the high one is. With low 20 and high 60, a touch at 40 is equally close
			// to both, so high moves.
			draggingLow = Math.abs(value - low) < Math.abs(value - high)
					|| (value < low);
			// fall through: the touched thumb jumps to the finger
		case MotionEvent.ACTION_MOVE:
			if (draggingLow) {
				setLowValue(value);
			} else {
				setHighValue(value);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (callback != null) {
				callback.onResult(this, Integer.valueOf(low), Integer.valueOf(high));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
