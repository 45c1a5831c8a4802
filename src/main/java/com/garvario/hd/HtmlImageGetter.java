/*
 * Supplies images for Html.fromHtml on PerformanceInfoActivity. Each source string is loaded as a
 * bitmap through dataHelper and wrapped in a BitmapDrawable, with bounds slightly wider than the
 * screen and a third of its height tall.
 */
package com.garvario.hd;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.garvario.util.GarvarioApp;

class HtmlImageGetter implements Html.ImageGetter {
		
		final PerformanceInfoActivity owner;
		
		HtmlImageGetter(PerformanceInfoActivity paramPerformanceInfoActivity)
		{
			this.owner = paramPerformanceInfoActivity;
		}
		
		@Override
		public Drawable getDrawable(String s)
		{
			Drawable d = (Drawable) null;
			// If loading or wrapping throws, the exception is dropped and null is returned.
			try {
				Bitmap bitmap = this.owner.dataHelper.loadBitmap(s);
				d = new BitmapDrawable(owner.getResources(), bitmap);
				d.setBounds(0, -100, GarvarioApp.screenWidth + 5, GarvarioApp.screenHeight / 3);
			} catch (Exception exception) {
				
			}
			return d;
		}
	};
