/*
 * Holds one shared BitmapDiskCache, built the first time this class is used.
 */
package com.garvario.util;

/**
 * The disk cache whose folder and md5 file names locate a downloaded image for sharing.
 */
class CacheHolder {
	static final BitmapDiskCache cache = new BitmapDiskCache(
			GarvarioApp.instance.getApplicationContext());
}
