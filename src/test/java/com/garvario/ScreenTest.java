/*
 * Base class for screen tests. Before each test it reloads the shared stub server's seed data and
 * rebinds AppHelper's prefs, and after each test it drains background loads. Subclasses open
 * screens with open or openNext, act with tap, wait with waitUntil or waitForText, and read
 * results with shown. The view helpers walk from the window's decor view and see only visible
 * views. The waiting loops step the main looper and sleep between checks.
 */
package com.garvario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.garvario.util.HistorySync;
import com.garvario.util.ListLoader;
import com.huewu.pla.lib.internal.PLA_ListView;

import stub.server.StubServer;

/**
 * Base of the tests that run the app's screens: the backend stand-in runs on 127.0.0.1:80 and
 * 443 (the hosts file that surefire gives the JVM points the app's hosts there), and a screen is
 * started from the Intent its caller builds, then read as a person sees it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
		RealTabs.RealTabSpec.class, RealTabs.TabActivityStarter.class})
public abstract class ScreenTest {

	/**
	 * One server for the whole test JVM, kept in the system properties (each sandbox loads classes
	 * anew) as the Runnable that gives it back its data set; each test starts from that seed data.
	 */
	@Before
	public void startServer() throws Exception {
		// The lock is on System.class, a class every sandbox shares, so two tests can't both see
		// no server and both bind ports 80 and 443.
		synchronized (System.class) {
			if (System.getProperties().get("stub.server") == null) {
				StubServer server = StubServer.start(new File("stubs/server/data"), 80, 443);
				// Stored as a plain Runnable because that type is shared by all sandboxes, where a
				// StubServer from another class loader could not be cast. The IOException from
				// reload is rethrown unchecked to fit Runnable.run.
				System.getProperties().put("stub.server", (Runnable) () -> {
					try {
						server.reload();
					} catch (java.io.IOException e) {
						throw new java.io.UncheckedIOException(e);
					}
				});
			}
			((Runnable) System.getProperties().get("stub.server")).run();
		}
	}

	/** The app's AppHelper outlives a test and keeps the prefs of the app it first met: bind it to this test's fresh app. */
	@Before
	public void bindPrefs() {
		com.garvario.util.AppHelper.getInstance().initPrefs();
	}

	/**
	 * Lets the screen's background loads (its AsyncTasks, ListLoader's page loads and HistorySync's
	 * requests) end and answer on the main thread; after each test too, so none answers into the next one.
	 */
	@After
	public void finishBackgroundLoads() throws Exception {
		awaitLoads();
	}

	// Runs at most 250 rounds of 20 ms, about 5 s. It returns early once all three pools have
	// finished every task and the main looper is idle. When the rounds run out it returns
	// silently, without failing the test.
	protected static void awaitLoads() throws Exception {
		for (int i = 0; i < 250; i++) {
			if (!busy(AsyncTask.THREAD_POOL_EXECUTOR) && !busy(executor(ListLoader.getInstance()))
					&& !busy(executor(HistorySync.getInstance())) && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			// Idling lets finished loads deliver their results on the main thread, which may
			// schedule more background work, so the whole check repeats.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Whether the pool has loads queued or running. */
	protected static boolean busy(Object pool) {
		// A gap between tasks scheduled and tasks completed means work is queued or running. A
		// pool of any other type, or null, counts as idle.
		return pool instanceof ThreadPoolExecutor
				&& ((ThreadPoolExecutor) pool).getTaskCount() > ((ThreadPoolExecutor) pool).getCompletedTaskCount();
	}

	/** The pool that ListLoader or HistorySync runs its loads on. */
	private static Object executor(Object loader) throws Exception {
		// Reads the private field named executor by reflection; a loader without that field throws
		// NoSuchFieldException.
		java.lang.reflect.Field field = loader.getClass().getDeclaredField("executor");
		field.setAccessible(true);
		return field.get(loader);
	}

	/** Creates, starts and resumes the screen that the intent names, as Android does. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible in turn.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the activity asked Android to start last. */
	protected static Activity openNext(Activity from) throws ClassNotFoundException {
		// Each call takes the next started intent off the queue, so each intent is opened once.
		// When nothing was started, next is null and this throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Taps the visible view that shows the text: its list row, or its nearest clickable view. */
	protected static void tap(Activity screen, String text) {
		tap(screen.getWindow().getDecorView(), text);
	}

	/** Taps the text inside a window's root view, such as a dialog's. */
	protected static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			List<String> shown = new ArrayList<String>();
			texts(root, shown);
			// The failure lists every visible text, so a typo or an unloaded screen shows in the
			// message.
			throw new AssertionError("\"" + text + "\" not shown; shown: " + shown);
		}
		// Walks up from the matched view. The first list it reaches before any view with its own
		// click listener gets an item click for the row holding the text, so the list's
		// OnItemClickListener runs.
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			if (child.hasOnClickListeners()) {
				break; // a row's own clickable view takes the tap before its list, as on a device
			}
			View parent = (View) child.getParent();
			if (parent instanceof AdapterView) {
				AdapterView list = (AdapterView) parent;
				// getPositionForView is given the list's direct child, the row, not the inner text
				// view.
				int position = list.getPositionForView(child);
				list.performItemClick(child, position, list.getItemIdAtPosition(position));
				return;
			}
			if (parent instanceof PLA_ListView) {
				PLA_ListView list = (PLA_ListView) parent;
				// The position is the first visible position plus the row's index among the list's
				// children, and it is also passed as the id. For example, first visible 5 and
				// index 2 give 7.
				int position = list.getFirstVisiblePosition() + list.indexOfChild(child);
				list.performItemClick(child, position, position);
				return;
			}
		}
		// No list was reached, so the click goes to the nearest clickable ancestor, or to the root
		// if none is clickable.
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	// Depth-first, and the first match wins. An invisible view hides its whole subtree, and the
	// whole text must match, not a substring.
	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs the main thread's work until the condition holds (background loads answer there), at most 10 s. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms make the 10 s. The condition is checked after each idle, so even one
		// already true waits for one idle pass.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Waits until the screen shows the text. */
	protected static void waitForText(final Activity screen, final String text) throws Exception {
		try {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return shown(screen).contains(text);
				}
			});
		} catch (AssertionError e) {
			// Replaces the bare timeout with the texts shown after the wait.
			throw new AssertionError("\"" + text + "\" not shown; shown: " + shown(screen));
		}
	}

	/** The texts of the visible views of a screen, in layout order. */
	protected static List<String> shown(Activity screen) {
		List<String> out = new ArrayList<String>();
		texts(screen.getWindow().getDecorView(), out);
		return out;
	}

	// Uses the same visibility rule as find, and skips empty texts, so a blank TextView adds
	// nothing.
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
