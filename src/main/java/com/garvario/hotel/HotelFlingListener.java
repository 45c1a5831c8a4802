/*
 * Turns horizontal flings on a HotelActivity into tab changes. A right-to-left fling moves to the
 * next tab and wraps to the first. A left-to-right fling moves to the previous tab, or closes the
 * activity when the stored tab is 0. The "iscloseflip" preference, default true, gates all of this
 * and is also pushed into the tab host on each fling.
 */
package com.garvario.hotel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvario.util.AppHelper;

class  HotelFlingListener extends GestureDetector.SimpleOnGestureListener {
    final HotelActivity activity;

    HotelFlingListener(HotelActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        this.activity.tabHost.setFlipEnabled(AppHelper.getInstance().getBoolPref("iscloseflip", true));
        if (AppHelper.getInstance().getBoolPref("iscloseflip", true)) {
            result = super.onFling(e1, e2, velocityX, velocityY);
            float x = Math.abs(e1.getX() - e2.getX());
            float y = Math.abs(e1.getY() - e2.getY());
            velocityX = Math.abs(velocityX);
            velocityY = Math.abs(velocityY);
            // Only a moderate, mostly horizontal gesture counts: both distances at most 400 px,
            // horizontal speed above 200 px/s and horizontal travel above 120 px. For example, a
            // 300 px swipe at 500 px/s switches tabs, while a 100 px swipe does not.
            if (x <= 400.0f && y <= 400.0f && velocityX > 200.0f && x > 120.0f) {
                try {
                    if (e1.getX() > e2.getX()) {
                        this.activity.currentTab = this.activity.tabHost.getCurrentTab() + 1;
                        if (this.activity.currentTab >= this.activity.tabHost.getTabCount()) {
                            this.activity.currentTab = 0;
                        }
                    } else if (this.activity.currentTab == 0) {
                        this.activity.finish();
                    } else {
                        this.activity.currentTab = this.activity.tabHost.getCurrentTab() - 1;
                        if (this.activity.currentTab < 0) {
                            this.activity.currentTab = this.activity.tabHost.getTabCount() - 1;
                        }
                    }
                    this.activity.tabHost.setCurrentTab(this.activity.currentTab);
                    // The fling is consumed once the tab is set. If anything above throws, the
                    // superclass result is returned instead.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
