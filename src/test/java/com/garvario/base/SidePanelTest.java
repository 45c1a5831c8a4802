/*
 * Opens the main tab screen, waits for its home tab, and finds the first visible ImageButton in
 * the action bar. Two clicks on it must open and then close the SlideHolder, with the slide
 * animation run between them.
 */
package com.garvario.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.tools.garvario.MainTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

/** The home screen's side panel slides open and shut from the action bar's home button. */
public class SidePanelTest extends ScreenTest {
	@Test
	public void homeButtonSlidesThePanel() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "设置");
		SlideHolder panel = (SlideHolder) home.findViewById(R.id.slideHolder);
		View button = firstButton(home.findViewById(R.id.actionbar));
		assertFalse(panel.isOpen());
		button.performClick();
		frames();
		assertTrue(panel.isOpen());
		button.performClick();
		frames();
		assertFalse(panel.isOpen());
	}

	/**
	 * 100 steps of 16 ms give 1.6 s of clock time, and the main looper is idled after each step so
	 * the animation's frames run.
	 */
	private static void frames() {
		for (int frame = 0; frame < 100; frame++) {
			ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Depth-first, returning null if nothing matches. Unlike ScreenTest's find, an invisible
	 * parent does not hide its children; only the button's own visibility counts.
	 */
	private static View firstButton(View view) {
		if (view instanceof ImageButton && view.getVisibility() == View.VISIBLE) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = firstButton(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
