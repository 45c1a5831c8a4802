/*
 * Turns flings on HDActivity into tab changes. Each fling first copies the iscloseflip pref
 * (default true) into the tab host's flip switch. The gesture is inspected only while that pref is
 * true. A fling switches tabs only when neither axis moved more than 400 px, it is not a fast
 * vertical fling, and it moved over 120 px horizontally at more than 200 px/s.
 */
package com.garvario.hd;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HDActivity activity;

    FlipGestureListener(HDActivity p1)
    {
      activity = p1;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
      boolean i = Boolean.FALSE;
      activity.tabHost.setFlipEnabled(com.garvario.util.AppHelper.getInstance().getBoolPref("iscloseflip",true));
      if (com.garvario.util.AppHelper.getInstance().getBoolPref("iscloseflip",true)) {
            i = super.onFling(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);

            float horizontalMinDistance = Math.abs(paramMotionEvent1.getX() - paramMotionEvent2.getX());
            float verticalMinDistance = Math.abs(paramMotionEvent1.getY() - paramMotionEvent2.getY());

            float absVelocityX = Math.abs(paramFloat1);
            float absVelocityY = Math.abs(paramFloat2);

            if ((horizontalMinDistance > 400.0F) || (verticalMinDistance > 400.0F)) return i;
            // A vertical fling faster than 200 and longer than 120 ends here with the superclass
            // result, and no tab changes.
            if ((absVelocityY > 200.0F) && (verticalMinDistance > 120.0F))
            {
              try {
                paramMotionEvent1.getY();
                paramMotionEvent2.getY();

                return i;
              } catch (Exception e) {
                e.printStackTrace();
                return i;
              }
            }if (!((absVelocityX > 200.0F) && (horizontalMinDistance > 120.0F)))
            {
              return i;
            }
            try {
              // A finger moving right to left advances one tab and wraps from the last tab to the
              // first; with 3 tabs, tab 2 goes to tab 0.
              if (paramMotionEvent1.getX() > paramMotionEvent2.getX())
              {
                // 向左滚动
                activity.selectedTab = (1 + activity.tabHost.getCurrentTab());

                if (activity.selectedTab >= activity.tabHost.getTabCount())
                  activity.selectedTab = 0;
              }
              else if (activity.selectedTab == 0) {
                activity.finish();
              }
              else {
                // 向右滚动
                activity.selectedTab = (activity.tabHost.getCurrentTab() - 1);

                // Reached when selectedTab is not 0 but the current tab is; with 3 tabs the move
                // back gives -1, which wraps to 2.
                if (activity.selectedTab < 0) {
                  activity.selectedTab = (-1 + activity.tabHost.getTabCount());
                }
              }
              activity.tabHost.setCurrentTab(activity.selectedTab);
              return Boolean.TRUE;
            } catch (Exception e) {
              e.printStackTrace();
              return i;
            }
      }
      return i;
    }

  }
