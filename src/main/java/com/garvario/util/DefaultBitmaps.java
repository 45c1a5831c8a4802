package com.garvario.util;

/**
 * Gives adapters BitmapCache's placeholder as DefaultBitmaps.defaultBitmap.
 */
public class DefaultBitmaps implements BitmapCache {
}
