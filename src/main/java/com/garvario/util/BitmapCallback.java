/*
 * Callback that receives a bitmap together with the location string it was loaded for.
 */
package com.garvario.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(String loc, Bitmap bitmap);
}
