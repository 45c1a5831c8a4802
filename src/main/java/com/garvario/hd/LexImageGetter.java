/*
 * Provides drawables for inline images in Html text: each source is loaded through the activity's
 * imageCache and wrapped as a BitmapDrawable.
 */
package com.garvario.hd;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.garvario.util.GarvarioApp;

class LexImageGetter implements Html.ImageGetter {
	final LexInfoActivity activity;

	LexImageGetter(LexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		try {
			Bitmap bitmap = activity.imageCache.loadBitmap(source);
			drawable = new BitmapDrawable(activity.getResources(), bitmap);
			// On a 1080x1920 screen the bounds run from (0,-100) to (1085,640); any failure during
			// load or wrapping returns null.
			drawable.setBounds(0, -100,
					GarvarioApp.screenWidth + 5, GarvarioApp.screenHeight / 3);
		} catch (Exception e) {
		}
		return drawable;
	}
}
