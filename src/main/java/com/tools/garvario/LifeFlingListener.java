/*
 * Turns horizontal flings on the main screen into navigation unless the "iscloseflip" preference
 * is false. A right-to-left fling closes the slide menu if it is open. Otherwise it opens
 * FriendPathActivity when the "N" preference is "Y", or LoginActivity when it is not. A
 * left-to-right fling toggles the menu.
 */
package com.tools.garvario;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garvario.profile.FriendPathActivity;
import com.garvario.profile.LoginActivity;
import com.garvario.util.AppHelper;

class LifeFlingListener extends GestureDetector.SimpleOnGestureListener {

	final LifeMainActivity activity;

	LifeFlingListener(LifeMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled;
		if (!AppHelper.getInstance().getBoolPref("iscloseflip", true)) {
			handled = false;
		} else {
			handled = super.onFling(e1, e2, velocityX, velocityY);
			float distanceX = Math.abs(e1.getX() - e2.getX());
			float distanceY = Math.abs(e1.getY() - e2.getY());
			float speedX = Math.abs(velocityX);
			float speedY = Math.abs(velocityY);
			// flings that travel too far are ignored
			if (!(distanceX > 400.0F) && !(distanceY > 400.0F)) {
				try {
					// The vertical test comes first, so a fling moving 150 vertically at speed 300
					// is swallowed here even if it also qualifies horizontally, and falls through
					// to the superclass's false.
					if (speedY > 200.0F && distanceY > 120.0F) {
						// vertical flings do nothing
						e1.getY();
						e2.getY();
					} else if (speedX > 200.0F && distanceX > 50.0F) {
						if (e1.getX() > e2.getX()) {
							// fling to the left: close the menu or open the friends page
							if (activity.slideHolder.isOpen()) {
								activity.slideHolder.toggle();
							} else if ("Y".equals(activity.getPref("N", ""))) {
								activity.startActivityNoAnim(FriendPathActivity.class, new Bundle());
							} else {
								activity.startActivityNoAnim(LoginActivity.class, new Bundle());
							}
						} else {
							activity.slideHolder.toggle();
						}
						// True only for a recognised horizontal fling; every other path returns
						// the value in handled.
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return handled;
	}
}
