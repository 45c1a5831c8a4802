/*
 * Main-thread handler that receives decoded images for an ImageLoaderHost, caches them and
 * notifies its request queue.
 */
package com.garvario.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
	final ImageLoaderHost owner;

	ImageHandler(ImageLoaderHost owner) {
		this.owner=owner;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;
		// Only what 1 is handled. A null bitmap is not cached, but the queue is still told that
		// this URL has finished loading.
		case 1:
			Bundle bundle = message.getData();
			String filePath = bundle.getString("extra_image_url");
			Bitmap bitmap = (Bitmap) bundle.get("extra_bitmap");
			if (bitmap != null) {
				owner.loaded.put(filePath, bitmap);
			}
			owner.requestQueue.onImageLoaded(filePath, bitmap);
		}
	}
}
