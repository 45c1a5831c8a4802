/*
 * Bridges image loading to the grid: each finished bitmap triggers an adapter refresh, so the
 * cells bind again.
 */
package com.garvario.about;

import android.graphics.Bitmap;

import com.garvario.util.BitmapCallback;

class ImageLoadCallback implements BitmapCallback{

	final BgListAdapter adapter;
	
	ImageLoadCallback(BgListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onBitmap(String url, Bitmap bitmap) {
		adapter.refresh();
	}
}
