/*
 * Switches the activity's tabs on horizontal flings. Each fling first syncs the tab host's flip
 * setting with preference "iscloseflip" (default true), and acts only when that preference is true
 * and the activity's mode is "main". A fling that is not acted on returns the parent's result or
 * false.
 */
package com.tools.garvario;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvario.util.AppHelper;

//flip to show tab content
class TabFlingListener extends GestureDetector.SimpleOnGestureListener {
	
	final HistroyActivity activity;
	
	TabFlingListener(HistroyActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
    	boolean result = false;
    	activity.tabHost.setFlipEnabled(AppHelper.getInstance().getBoolPref("iscloseflip", true));
    	if(AppHelper.getInstance().getBoolPref("iscloseflip", true) && activity.mode.equals("main")) {
            result = super.onFling(e1, e2, velocityX, velocityY);
            float xDistance = Math.abs(e1.getX() - e2.getX());  
            float yDistance = Math.abs(e1.getY() - e2.getY());
            float absVelocityX = Math.abs(velocityX);  
            float absVelocityY = Math.abs(velocityY);
            // Example: a swipe 500 px wide returns the parent result unchanged, however fast it
            // is.
            if(xDistance > 400 || yDistance > 400)
            	return result;
            
            // The vertical test comes first, so a fling above 200 px/s and 120 px in Y never
            // switches tabs, even if its X movement would also qualify.
            if (absVelocityY > 200 && yDistance > 120)
            {
                    try
                    {
                            float start  = e1.getY();
                            float end = e2.getY();
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace(); 
                    }
            } 
            else if(absVelocityX > 200 && xDistance > 120)  
            {  
                    try  
                    {
                            float start = e1.getX();
                            float end = e2.getX();
                            // Start right of end is a right-to-left swipe: move to the next tab,
                            // wrapping from the last back to 0. Example: 3 tabs, current tab 2
                            // gives 3, which wraps to 0.
                            if (start > end) {
                            	activity.currentIndex = activity.tabHost.getCurrentTab() + 1;
                            	if (activity.currentIndex >= activity.tabHost.getTabCount()) {
                                    activity.currentIndex = 0;
                                }
                            } else {
                            	// A left-to-right swipe while the stored currentIndex is 0
                            	// finishes the activity; the check reads currentIndex, not the tab
                            	// host's current tab.
                            	if(activity.currentIndex == 0) {
                            		activity.finish();
                            	}
                            	else {
	                                activity.currentIndex = activity.tabHost.getCurrentTab() - 1;
	                                if (activity.currentIndex < 0) {
	                                    activity.currentIndex = activity.tabHost.getTabCount() - 1;
	                                }
                            	}
                            }
                            // Reached for both directions, including after finish, and marks the
                            // fling as handled.
                            activity.tabHost.setCurrentTab(activity.currentIndex);
                            result = true;
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace(); 
                    }

            }
    	}
        return result;
    }

}
