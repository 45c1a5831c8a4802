/*
 * Singleton with two independent drawing helpers; each returns a new ARGB_8888 bitmap and leaves
 * the input untouched.
 */
package com.garvario.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Scales and crops bitmaps to a size, and rounds their corners.
 */
public class BitmapTransformer {
	private static BitmapTransformer instance = null;

	public static BitmapTransformer getInstance() {
		if (instance == null) {
			instance = new BitmapTransformer();
		}
		return instance;
	}

	/**
	 * Scales the bitmap to cover width x height and crops the middle, so 200x100 at 50x50 keeps
	 * the centre 100x100 square. A null bitmap gives null.
	 */
	public Bitmap resize(Bitmap bitmap, int width, int height) {
		// Besides null, a zero or negative target size also returns the input unchanged.
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Source width and height with the target's aspect ratio, as large as fits.
		int srcW = w, srcH = w * height / width;
		// Integer arithmetic truncates. For 200x100 at 50x50, srcH starts at 200 and exceeds 100,
		// so srcH becomes 100 and srcW 100, giving left 50 and top 0. For 100x300 at 50x50 the
		// first guess fits: 100x100 with top 100.
		if (srcH > h) {
			srcH = h;
			srcW = h * width / height;
		}
		int left = (w - srcW) / 2, top = (h - srcH) / 2;
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + srcW, top + srcH),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	/**
	 * Rounds the corners with the given radius in pixels.
	 */
	public Bitmap applyRatio(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps bitmap pixels only
		// where the mask is opaque, leaving the corners transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}
}
