/*
 * Runs on the loader's pool thread. It checks staleness first, so a view that was rebound before
 * the job started costs no load at all. It then loads, caches the result, and posts the displayer
 * to the view's message queue.
 */
package com.garvario.util;

import android.graphics.Bitmap;

/**
 * Loads one image on the pool thread, keeps it in the memory cache and posts its display.
 */
class ImageLoaderJob implements Runnable {
	final ImageLoader loader;
	private final String url;
	private final int scaleWidth;
	private final ImageLoaderDisplayer displayer;

	ImageLoaderJob(ImageLoader loader, String url, int scaleWidth, ImageLoaderDisplayer displayer) {
		this.loader = loader;
		this.url = url;
		this.scaleWidth = scaleWidth;
		this.displayer = displayer;
	}

	public void run() {
		if (displayer.isStale()) {
			return;
		}
		// A null result leaves the progress bar and the image as they are.
		Bitmap bitmap = loader.loadBitmap(url, scaleWidth);
		if (bitmap == null) {
			return;
		}
		// The bitmap is cached even if the view becomes stale during the load, so a later request
		// for the same url can use it.
		loader.memoryCache.put(url, bitmap);
		displayer.bitmap = bitmap;
		displayer.imageView.post(displayer);
	}
}
