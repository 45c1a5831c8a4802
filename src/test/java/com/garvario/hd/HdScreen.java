/*
 * Helpers shared by the movie, city-activity and performance screen tests, built on ScreenTest's
 * open and wait methods. started reads intents started from the application, later and loadsEnded
 * let delayed and background work finish, texts and waitForOnly read what is on screen, and
 * choose, tapLastAction and shareText act on spinners and the action bar. The static block sets a
 * Robolectric property before any test class that extends this one runs.
 */
package com.garvario.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.ScreenTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the movie, activity and performance screens share. */
abstract class HdScreen extends ScreenTest {
	static {
		// a spinner choice reaches its listener through layout, with the chosen row's view, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** The screen that the app last started, from any context (the lists start theirs from the application). */
	static Intent started() {
		// Each call takes the next intent off the application's queue, and returns null once the
		// queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the screen's delayed work (timers of 100 ms to 4 s) run. */
	static void later(int seconds) {
		// idleFor advances the paused main looper by whole seconds and runs everything due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Waits until the screen's loads have ended in the background, before its main thread shows what they brought. */
	static void loadsEnded() throws Exception {
		// Polls at most 500 times, 20 ms apart, for about 10 seconds, and then returns silently
		// even if the pool is still busy.
		for (int i = 0; i < 500 && busy(AsyncTask.THREAD_POOL_EXECUTOR); i++) {
			Thread.sleep(20);
		}
	}

	/** Waits until the screen shows the first text and none of the others. */
	static void waitForOnly(Activity screen, String text, String... gone) throws Exception {
		// The decor view spans the whole window, tab contents and dialogs shown in it included.
		waitForOnly(screen.getWindow().getDecorView(), text, gone);
	}

	/** The same within one part of a screen, such as one page of the hub. */
	static void waitForOnly(final View part, final String text, final String... gone) throws Exception {
		try {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					// The texts are gathered again on every poll, so the condition sees the screen
					// as it is now.
					List<String> in = texts(part, new ArrayList<String>());
					// disjoint makes any single unwanted text enough to keep the wait going.
					return in.contains(text) && Collections.disjoint(in, Arrays.asList(gone));
				}
			});
		} catch (AssertionError e) {
			// The timeout is rethrown with what was shown at that moment, which tells a stale list
			// apart from an empty one.
			throw new AssertionError(text + " without " + Arrays.toString(gone) + "; shown: " + texts(part, new ArrayList<String>()));
		}
	}

	/** The texts of the visible views in a part of a screen. */
	static List<String> texts(View view, List<String> out) {
		// A view that is not VISIBLE is skipped with all its children, so hidden pages and gone
		// rows add no text.
		if (view.getVisibility() == View.VISIBLE) {
			// Empty texts are left out, so blank labels do not fill the list.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.add(((TextView) view).getText().toString());
			}
			// Only a ViewGroup enters the loop; other views end the recursion.
			for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** Picks the option with the label in the spinner, as a person does in its drop-down. */
	static void choose(Activity screen, int spinner, String label) throws Exception {
		Spinner s = (Spinner) screen.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			// Options are compared through their toString, so the label must match what the
			// adapter item prints.
			if (label.equals(s.getItemAtPosition(i).toString())) {
				s.setSelection(i);
				waitUntil(() -> true);
				return;
			}
		}
		// Reached only when no option's text equals the label.
		throw new AssertionError(label + " not offered");
	}

	/** Taps the last button of the screen's action bar. */
	static void tapLastAction(Activity screen) {
		ViewGroup bar = (ViewGroup) screen.findViewById(R.id.actionbar);
		// The last child of the bar is taken as the action container, and its last child as the
		// button.
		ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
		actions.getChildAt(actions.getChildCount() - 1).performClick();
	}

	/** Taps the last button of the screen's action bar (its share action) and returns the text offered to share. */
	static String shareText(Activity screen) {
		tapLastAction(screen);
		Intent chooser = started();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The action and the text are joined with a space so a test can check both in one string.
		return send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT);
	}
}
