/*
 * A Gallery that turns each fling into a single D-pad step. onFling compares where the gesture
 * started and ended and feeds a left or right key press to the Gallery's own onKeyDown, so one
 * fling moves one item whatever its velocity. Scrolling and other touches go to Gallery unchanged.
 */
package com.garvario.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BaseGallery extends Gallery {
	 
	 private Activity activity;
	 public BaseGallery(Context context) {
        super(context);
    }

    public BaseGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the finger ended at least 20 px to the right of where it started. For example, x
     * going from 100 to 130 gives -30, so true, while 100 to 110 gives -10, so false.
     */
    private boolean isSwipeLeft(MotionEvent event1, MotionEvent event2) {
		return (event1.getX() - event2.getX()) <= -20;
	}
    public void setActivity(Activity activity){
    	this.activity=activity;
    }
    /**
     * 单指滑动
     */
    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2,
            float velocityX, float velocityY) {
		if (this.isSwipeLeft(event1, event2)) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
        return true;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bRet = super.onTouchEvent(event);
		return bRet;

	}
    
}
