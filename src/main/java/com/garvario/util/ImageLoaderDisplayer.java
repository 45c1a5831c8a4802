/*
 * Carries one pending display from ImageLoaderJob on a pool thread to the UI thread: the job sets
 * bitmap, then posts this runnable to the view. loader.viewUrls maps each ImageView to the url it
 * last asked for, so a recycled view that has been rebound drops the old image. With
 * DisplayOptions the view is resized to the bitmap's ratio and the bitmap is shown as it is;
 * without them, the loader transforms it by scaleWidth, cropSize and ratio first.
 */
package com.garvario.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garvario.base.DisplayOptions;

/**
 * Shows a loaded bitmap on the UI thread, unless the view has since asked for another url.
 */
class ImageLoaderDisplayer implements Runnable {
	final ImageLoader loader;
	final ImageView imageView;
	final String url;
	private final ProgressBar progressBar;
	private final DisplayOptions options;
	private final int scaleWidth;
	private final int cropSize;
	private final float ratio;
	/**
	 * Set by the job just before posting; while it is null, run shows nothing.
	 */
	Bitmap bitmap;

	ImageLoaderDisplayer(ImageLoader loader, ImageView imageView, String url,
			ProgressBar progressBar, DisplayOptions options, int scaleWidth, int cropSize,
			float ratio) {
		this.loader = loader;
		this.imageView = imageView;
		this.url = url;
		this.progressBar = progressBar;
		this.options = options;
		this.scaleWidth = scaleWidth;
		this.cropSize = cropSize;
		this.ratio = ratio;
	}

	boolean isStale() {
		// The comparison uses equals on this url, so a view with no entry in viewUrls (null) also
		// counts as stale.
		return !url.equals(loader.viewUrls.get(imageView));
	}

	public void run() {
		if (bitmap == null || isStale()) {
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (options != null) {
			loader.resizeViewToRatio(options, bitmap, imageView);
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(loader.transformBitmap(bitmap, scaleWidth, cropSize, ratio));
		}
	}
}
