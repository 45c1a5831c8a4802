/*
 * Holds two shared placeholder bitmaps, each built once from a drawable; the default one is one of
 * two logos, chosen by the boolean preference "1", which defaults to true.
 */
package com.garvario.util;

import android.graphics.Bitmap;

public interface BitmapCache {

	public static Bitmap defaultBitmap = BitmapDiskCache
			.drawableToBitmap(GarvarioApp.instance.getApplicationContext()
					.getResources()
					.getDrawable(AppHelper.getInstance().getBoolPref("1", true) ?
					R.drawable.logo_md : R.drawable.logo_md1));


	public static Bitmap fallbackBitmap = BitmapDiskCache
			.drawableToBitmap(GarvarioApp.instance.getApplicationContext()
					.getResources().getDrawable(R.drawable.pic_bg));

}
