package com.garvario.util;

import android.graphics.Bitmap;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queues image URLs for one background thread and returns a placeholder at once.
 */
public class ImageLoaderHost {

	BitmapDiskCache diskCache = new BitmapDiskCache(
			GarvarioApp.instance.getApplicationContext());
	/**
	 * URLs waiting for the loader thread; the queue is unbounded, so put never blocks the caller.
	 */
	BlockingQueue urlQueue = new LinkedBlockingQueue();
	ImageRequestQueue requestQueue = new ImageRequestQueue();
	/** Bitmaps already loaded, by url, so a redraw after a load gets the image, not a new request. */
	java.util.HashMap<String, Bitmap> loaded = new java.util.HashMap<String, Bitmap>();

	private ImageLoadThread loader = new ImageLoadThread(this);
	Handler handler = new ImageHandler(this);

	public ImageLoaderHost() {

	}

	private void startLoading(String elmId) {
		// A null id queues nothing but still starts or restarts the thread.
		if (elmId != null) {
			queueUrl(elmId);
		}

		// a finished thread cannot be restarted, so a new one is created
		Thread.State state = loader.getState();
		if (Thread.State.NEW == state) {
			loader.start();
		} else if (Thread.State.TERMINATED == state) {
			loader = new ImageLoadThread(this);
			loader.start();
		}
	}

	private void queueUrl(String url) {
		if (!urlQueue.contains(url)) {
			try {
				urlQueue.put(url);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a loaded bitmap, else the default bitmap immediately; the callback is registered for
	 * the real image.
	 */
	public Bitmap load(String url, BitmapCallback callback) {
		if (loaded.containsKey(url)) {
			return loaded.get(url);
		}
		Bitmap defaultBmp = BitmapCache.defaultBitmap;
		requestQueue.enqueue(url, callback);
		startLoading(url);
		return defaultBmp;
	}

}
