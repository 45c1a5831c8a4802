/*
 * Gesture listener that closes its activity on a horizontal left-to-right fling. It acts only when
 * the "iscloseflip" preference is on, which it is by default, and BaseActivity.locateFlag is "Y".
 */
package com.garvario.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingCloseListener extends GestureDetector.SimpleOnGestureListener {
    final BaseActivity activity;

    protected FlingCloseListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        // When the preference is off, the fling is not consumed and the base listener is never
        // asked.
        if (!AppHelper.getInstance().getBoolPref("iscloseflip", true)) {
            return false;
        }
        // The base SimpleOnGestureListener returns false, so this value is what falls through for
        // flings that match neither branch.
        result = super.onFling(e1, e2, velocityX, velocityY);
        float rangeX = Math.abs(e1.getX() - e2.getX());
        float rangeY = Math.abs(e1.getY() - e2.getY());
        float flingAbsX = Math.abs(velocityX);
        float flingAbsY = Math.abs(velocityY);
        // Drags longer than 400 on either axis are ignored. For example, rangeX 300 and rangeY 50
        // with velocityX 500 pass this check and reach the horizontal branch.
        if (!(rangeX > 400.0f) && !(rangeY > 400.0f)) {
            // The vertical test is checked first. A fling that is fast and long on both axes lands
            // here, even if it also meets the horizontal thresholds.
            if (flingAbsY > 200.0f && rangeY > 120.0f) {
                try {
                    e1.getY();
                    e2.getY();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (flingAbsX > 200.0f && rangeX > 120.0f) {
                try {
                    // a left-to-right fling closes the activity when the flag is set
                    if (!(e1.getX() > e2.getX()) && "Y".equals(BaseActivity.locateFlag)) {
                        this.activity.finish();
                    }
                    // Returns true for any fling that meets the horizontal thresholds, whether or
                    // not the activity was finished.
                    return true;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return result;
    }
}
