/*
 * Shared helpers for Robolectric tests of the life and discount screens: they simulate a location
 * fix, open activities, let the main looper run in bounded steps until some text appears or
 * disappears, and drive dialogs, spinners, list rows, action bar buttons and a pull gesture.
 * openFood chains these helpers in the order the tests need: the fix, then the channel, the
 * category tap, the next screen, a wait for its first shop and a wait for pending loads. The await
 * loops pair idleFor on the main looper with a real sleep, so both delayed runnables and
 * background threads get time to run.
 */
package com.garvario.life;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvario.ScreenTest;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screens of the life and discount areas: they start their loads from delayed runnables. */
public abstract class LifeScreenTest extends ScreenTest {
	/** The device reports a fix in Guangzhou, as its location service would. */
	protected static void locate() {
		// The fix is stamped with the current wall-clock time, so it reads as a fresh reading
		// rather than one from the epoch.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.1265);
		fix.setLongitude(113.2600);
		fix.setTime(System.currentTimeMillis());
		// The fix goes through the shadow of the application's location manager, so it is seen by
		// any screen that asks that manager. It must be simulated before the screen that needs it
		// opens.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	/** Opens the screen that the application context (adapters hold it) started last. */
	protected static Activity openFromApp() throws Exception {
		// Adapters start screens through the application context, so the intent is taken from the
		// application's shadow rather than from an activity's. If nothing was started, the result
		// is null and the next line throws NullPointerException.
		android.content.Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started component's class is loaded by name and narrowed to Activity, so open builds
		// the same screen with the same intent.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** The food shops within 500 m of the device, opened from the life channel. */
	protected static Activity openFood() throws Exception {
		// The fix has to exist before the channel opens, because the 500 m search is centred on
		// it.
		locate();
		Activity channel = open(LifeActivity.class, new android.content.Intent());
		tap(channel, "美食");
		Activity shops = openNext(channel);
		await(shops, "广州陶陶居粤菜");
		awaitLoads(); // and its refresh of page 1, which sets the next page to load
		return shops;
	}

	/** Lets time pass on the main thread, then waits until the screen shows the text. */
	protected static void await(Activity screen, String text) throws Exception {
		// The loop runs at most 300 rounds, each moving the main looper's clock 200 ms (60 s of
		// simulated time in all) and sleeping 30 ms of real time. It stops early once the text
		// shows, and waitForText then makes the final check.
		for (int i = 0; i < 300 && !shown(screen).contains(text); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
		waitForText(screen, text);
	}

	/** Lets time pass on the main thread until the screen no longer shows the text. */
	protected static void awaitGone(Activity screen, String text) throws Exception {
		// This is the same bounded loop as await with the test inverted. It never fails by itself,
		// so callers assert the absence afterwards.
		for (int i = 0; i < 300 && shown(screen).contains(text); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
	}

	/** The root view of the dialog shown last. */
	protected static View dialog() {
		// getLatestDialog gives null when no dialog has been shown, and the next line would then
		// throw.
		Dialog shown = ShadowDialog.getLatestDialog();
		return shown.getWindow().getDecorView();
	}

	/** Picks the item that shows the text in the list of the alert dialog shown last. */
	protected static void choose(String text) {
		// The cast throws ClassCastException if the latest dialog is not an AlertDialog. Items are
		// matched by exact equality of their String.valueOf text.
		android.app.AlertDialog shown = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		android.widget.ListView items = shown.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
				// Clicking through the shadow invokes the dialog's item listener as a real tap
				// would.
				shadowOf(shown).clickOnItem(i);
				return;
			}
		}
		// The list was walked to its end with no item whose text matched exactly.
		throw new AssertionError(text + " not offered");
	}

	/** Picks the spinner's entry that reads the text, as its dropdown hands it on. */
	protected static void select(android.widget.Spinner spinner, String text) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
				// The listener is called directly with a freshly built item view, with i passed as
				// both position and id, so the selection does not wait for a layout pass. A
				// spinner without a listener throws NullPointerException here.
				spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(i, null, spinner), i, i);
				return;
			}
		}
		throw new AssertionError(text + " not offered");
	}

	/** The list row (or other view) that shows the text, climbed up to the child of its list. */
	protected static View row(Activity screen, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// findViewsWithText matches case-insensitively and by containment, so the first hit may be
		// a longer text that includes the given one. No hit at all throws
		// IndexOutOfBoundsException on get(0).
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View view = found.get(0);
		// The loop climbs until the parent is an AdapterView, so the result is the row itself. A
		// view outside any list climbs past the root and fails with an exception.
		while (!(view.getParent() instanceof android.widget.AdapterView)) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** Taps the action bar's action button at the index, in the order the screen added them. */
	protected static void action(Activity screen, int index) {
		// The bar's third child (index 2) is taken as the group that holds the action buttons in
		// order.
		ViewGroup bar = (ViewGroup) screen.findViewById(com.garvario.R.id.actionbar);
		((ViewGroup) bar.getChildAt(2)).getChildAt(index).performClick();
	}

	/** Pulls the list down from its top and lets go, as a finger does. */
	protected static void pull(ViewGroup list) {
		// All four events share one downTime, and their event times step by 1 ms.
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		// The finger goes down at y 10, moves slightly to 20, then jumps to 900 and lifts there, a
		// long drag downward. x stays at 50 throughout.
		int[] ys = {10, 20, 900, 900};
		for (int i = 0; i < actions.length; i++) {
			// Events go straight to onTouchEvent, skipping dispatch and interception, so callers
			// scroll the list to its top first.
			list.onTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 50, ys[i], 0));
		}
	}
}
