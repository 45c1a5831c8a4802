/*
 * Worker thread that drains ImageLoaderHost's url queue. It loads each bitmap through the host's
 * disk cache and sends it to the host's handler as message 1, with the url and the bitmap in the
 * message bundle.
 */
package com.garvario.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.util.concurrent.TimeUnit;

/**
 * Loads the urls queued in ImageLoaderHost one by one and hands each bitmap to its handler.
 * It ends when the queue stays empty, and ImageLoaderHost starts a new one.
 */
class ImageLoadThread extends Thread {
	final ImageLoaderHost owner;

	ImageLoadThread(ImageLoaderHost owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			String url;
			// poll returns null after one second without a url, which ends the loop and the
			// thread.
			while ((url = (String) owner.urlQueue.poll(1, TimeUnit.SECONDS)) != null) {
				Bitmap bitmap = null;
				try {
					bitmap = owner.diskCache.loadBitmap(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed or null load sends nothing, so a view waiting for that url gets no
				// message for it.
				if (bitmap == null) {
					continue;
				}
				Message message = owner.handler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("extra_image_url", url);
				bundle.putParcelable("extra_bitmap", bitmap);
				message.setData(bundle);
				owner.handler.sendMessage(message);
			}
		} catch (InterruptedException e) {
		}
	}
}
