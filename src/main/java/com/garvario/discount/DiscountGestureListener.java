/*
 * Turns horizontal flings on the discount screen into tab changes. A preference is read on each
 * fling, both to enable flipping on the tab host and to gate all handling. Only a horizontal swipe
 * that passes the distance and speed limits moves the current tab, with wrap-around.
 */
package com.garvario.discount;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvario.util.AppHelper;

class DiscountGestureListener extends GestureDetector.SimpleOnGestureListener {

	final DiscountActivity activity;

	DiscountGestureListener(DiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX,
			float velocityY) {
		boolean handled = false;
		this.activity.tabHost.setFlipEnabled(AppHelper.getInstance().getBoolPref(
				"iscloseflip", true));
		if (AppHelper.getInstance().getBoolPref("iscloseflip", true)) {
			handled = super.onFling(start, end, velocityX, velocityY);
			float distanceX = Math.abs(start.getX() - end.getX());
			float distanceY = Math.abs(start.getY() - end.getY());
			float speedX = Math.abs(velocityX);
			float speedY = Math.abs(velocityY);
			// flings covering more than 400px in either direction are ignored
			if (!(distanceX > 400.0F) && !(distanceY > 400.0F)) {
				// The vertical test comes first, so a diagonal fling that qualifies vertically
				// never switches tabs.
				if (speedY > 200.0F && distanceY > 120.0F) {
					// vertical flings are not handled
					try {
						start.getY();
						end.getY();
						return handled;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (speedX > 200.0F && distanceX > 120.0F) {
					// horizontal flings switch to the next or previous tab
					try {
						// A leftward swipe moves to the next tab. For example, with 3 tabs and tab
						// 2 current, 3 wraps to 0.
						if (start.getX() > end.getX()) {
							this.activity.currentTab = 1 + this.activity.tabHost
									.getCurrentTab();
							if (this.activity.currentTab >= this.activity.tabHost.getTabCount()) {
								this.activity.currentTab = 0;
							}
						} else if (this.activity.currentTab == 0) {
							this.activity.finish();
						} else {
							this.activity.currentTab = -1
									+ this.activity.tabHost
											.getCurrentTab();
							// Going back from tab 0 of the host wraps to the last tab, which is
							// count minus 1.
							if (this.activity.currentTab < 0) {
								this.activity.currentTab = -1
										+ this.activity.tabHost
												.getTabCount();
							}
						}

						this.activity.tabHost
								.setCurrentTab(this.activity.currentTab);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Non-switching paths return the superclass result, which is false for
		// SimpleOnGestureListener.
		return handled;
	}
}
