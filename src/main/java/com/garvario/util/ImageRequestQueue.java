/*
 * Groups callbacks by url so that one load serves every requester: enqueue adds a callback, and
 * onImageLoaded removes the whole list and calls each callback in order.
 */
package com.garvario.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The callbacks waiting for each url of ImageLoaderHost; all of them get the loaded bitmap.
 */
class ImageRequestQueue {
	private final HashMap<String, List<BitmapCallback>> pending = new HashMap<String, List<BitmapCallback>>();

	synchronized void enqueue(String url, BitmapCallback callback) {
		List<BitmapCallback> callbacks = pending.get(url);
		if (callbacks == null) {
			callbacks = new ArrayList<BitmapCallback>();
			pending.put(url, callbacks);
		}
		callbacks.add(callback);
	}

	void onImageLoaded(String url, Bitmap bitmap) {
		List<BitmapCallback> callbacks;
		synchronized (this) {
			// The list is removed under the lock, but the callbacks run outside it, so a callback
			// can enqueue again; anything enqueued after the removal waits for the next load of
			// that url.
			callbacks = pending.remove(url);
		}
		// A url with no waiting callbacks is ignored.
		if (callbacks != null) {
			for (BitmapCallback callback : callbacks) {
				callback.onBitmap(url, bitmap);
			}
		}
	}
}
