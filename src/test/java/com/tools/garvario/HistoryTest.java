/*
 * Checks the recently viewed lists for groupons, tickets and food shops: opening an item records
 * it, and the history screen lists it under its day, reopens it, filters it by search and deletes
 * it. view walks a home tile into its list and opens a row, history opens the history tab host
 * from the side menu and returns the child for one tab tag, and longPress finds a row by its text.
 * The history is read again from a freshly opened screen to show that a change outlasts the screen
 * that made it.
 */
package com.tools.garvario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.destticket.DestTicketInfoActivity;
import com.garvario.discount.GrouponInfoActivity;
import com.garvario.life.LifeItemDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recently viewed groupons, tickets and food shops: what was opened shows up, opens again, is searched and deleted. */
public class HistoryTest extends ScreenTest {

	/** Opens a home tile's list and the row with the text in it, which records it as viewed. */
	static void view(Activity home, String tile, String row) throws Exception {
		tap(home, tile);
		Activity list = openNext(home);
		waitForText(list, row);
		tap(list, row);
		// The opened screen is not kept; opening it is what records the row as viewed.
		openNext(list);
	}

	/** Long-presses the row that shows the text. */
	static void longPress(Activity screen, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		// The first view that shows the text is taken; get(0) throws IndexOutOfBoundsException
		// when nothing on screen shows it.
		android.view.View view = found.get(0);
		// The text sits in a child view, so the walk climbs parents until it meets the row that
		// takes long clicks, and the long press goes to that row.
		while (!view.isLongClickable()) {
			view = (android.view.View) view.getParent();
		}
		view.performLongClick();
	}

	static Activity history(Activity home, String label, String tab) throws Exception {
		tap(home, label);
		TabActivity history = (TabActivity) openNext(home);
		// One tab host serves every kind; the tab tag ("groupon", "ticket", "life") picks which
		// child list is returned.
		assertTrue(history instanceof HistroyActivity);
		return history.getLocalActivityManager().getActivity(tab);
	}

	@Test
	public void viewedGrouponIsListedOpensAndIsDeleted() throws Exception {
		Activity home = HomeTest.home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		view(home, "团  购", "广州陶陶居粤菜四人餐");
		view(home, "团  购", "广州老码头火锅双人套餐");
		Activity groupons = history(home, "最近浏览(团购)", "groupon");
		// a history row shows the deal's text under the day it was viewed
		waitForText(groupons, "广州陶陶居粤菜团购,仅售128元");
		assertTrue(shown(groupons).containsAll(java.util.Arrays.asList("今天", "广州老码头火锅团购,仅售98元")));
		assertFalse(shown(groupons).contains("北京"));
		tap(groupons, "广州陶陶居粤菜团购,仅售128元");
		assertTrue(openNext(groupons) instanceof GrouponInfoActivity);

		longPress(groupons, "广州陶陶居粤菜团购,仅售128元");
		// Entry 0 of the long-press dialog deletes the row.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> !shown(groupons).contains("广州陶陶居粤菜团购,仅售128元"));
		// deleted for good: a new history screen lists only the other
		Activity again = history(home, "最近浏览(团购)", "groupon");
		waitForText(again, "广州老码头火锅团购,仅售98元");
		assertFalse(shown(again).toString(), shown(again).contains("广州陶陶居粤菜团购,仅售128元"));
		// and so is the last one
		longPress(again, "广州老码头火锅团购,仅售98元");
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Activity none = history(home, "最近浏览(团购)", "groupon");
		// After the last delete the list is empty, so there is no text to wait for; awaitLoads
		// lets the new screen finish loading before the absence is checked.
		awaitLoads();
		assertFalse(shown(none).toString(), shown(none).contains("广州老码头火锅团购,仅售98元"));
	}

	/** The device reports a fix in Guangzhou, as its location service would. */
	static void locate() {
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.1265);
		fix.setLongitude(113.2600);
		fix.setTime(System.currentTimeMillis());
		org.robolectric.Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	@Test
	public void viewedTicketIsListedSearchedAndOpened() throws Exception {
		Activity home = HomeTest.home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		view(home, "景点门票", "白云山");
		Activity tickets = history(home, "最近浏览(门票)", "ticket");
		waitForText(tickets, "白云山");
		EditText search = (EditText) tickets.findViewById(R.id.search);
		search.setText("长隆");
		waitUntil(() -> !shown(tickets).contains("白云山"));
		search.setText("白云");
		waitForText(tickets, "白云山");
		tap(tickets, "白云山");
		Activity info = openNext(tickets);
		assertTrue(info instanceof DestTicketInfoActivity);
	}

	@Test
	public void viewedShopIsListedWithItsGroupons() throws Exception {
		// locate runs before the main screen opens, so the fix is already in place when the food
		// screens start.
		locate();
		Activity home = HomeTest.home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		tap(home, "美  食");
		waitUntil(() -> true);
		tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广式口味");
		Activity shops = openNext(home);
		// The shop list is polled for at most 300 rounds, each idling the main looper by 200 ms of
		// clock and sleeping 30 ms of real time: up to 60 s of looper time and about 9 s of wall
		// time before the tap below fails.
		for (int i = 0; i < 300 && !shown(shops).contains("广州陶陶居粤菜"); i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			Thread.sleep(30);
		}
		// Tapping the row is what records the shop; the screen it opens is not checked.
		tap(shops, "广州陶陶居粤菜");
		Activity history = history(home, "最近浏览(美食)", "life");
		waitForText(history, "广州陶陶居粤菜");
		// the day's first row shows the day, not the row's hidden data
		assertFalse(shown(history).toString(), shown(history).contains("地铁2号线"));
		// the shop's groupons, asked of the server for the listed shops, mark its row
		waitUntil(() -> {
			java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
			history.getWindow().getDecorView().findViewsWithText(found, "广州陶陶居粤菜", android.view.View.FIND_VIEWS_WITH_TEXT);
			android.view.View row = found.get(0);
			// From the name's text view the walk climbs parents until one contains the promoteflag
			// view, which is the row holding both.
			while (row.findViewById(R.id.promoteflag) == null) {
				row = (android.view.View) row.getParent();
			}
			return row.findViewById(R.id.promoteflag).getVisibility() == android.view.View.VISIBLE;
		});
		tap(history, "广州陶陶居粤菜");
		assertTrue(openNext(history) instanceof LifeItemDetailActivity);
	}
}
