/*
 * Adds nothing of its own; all behavior comes from GalleryImageAdapter.
 */
package com.garvario.base;

import android.content.Context;

/**
 * The coupon screen's name for GalleryImageAdapter.
 */
public class GalleryAdapter extends GalleryImageAdapter {

	public GalleryAdapter(Context context) {
		super(context);
	}
}
