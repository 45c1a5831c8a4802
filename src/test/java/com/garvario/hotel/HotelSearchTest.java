/*
 * Covers the hotel search screens: the tab pair of city search and nearby search, the check-in and
 * check-out dates, the city list, a device fix for nearby search, and the price, star, distance
 * and keyword filters. The static helpers here are shared with the list and detail tests.
 * searchIn() stores a city and opens the form, day() gives the dates the screens show, expand()
 * opens a filter group, resume() reruns a screen's onResume after another screen closes, and
 * drag() moves the price slider. Most tests pick a value in a child screen, resume the form,
 * search, and check the rows the list then shows.
 */
package com.garvario.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;
import com.garvario.util.DataHolder;
import com.garvario.util.GarvarioApp;
import com.tools.garvario.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hotel search forms: tabs, dates, city, nearby search, price/star/distance and keyword filters. */
public class HotelSearchTest extends ScreenTest {
	@Before
	public void unfiltered() {
		// the price range lives in static fields, which outlive one test's app
		GarvarioApp.minPrice = 0;
		GarvarioApp.maxPrice = 1000;
		GarvarioApp.priceLabel = "价格不限";
	}

	/**
	 * Formats today plus the given number of days as yyyy-MM-dd, the form the screens print;
	 * day(1) and day(2) are the form's default check-in and check-out. Calendar.add rolls over the
	 * month and year, so an offset past the end of the month still gives a valid date.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The search form as the home tile 酒  店 opens it, for the city chosen in the city list. */
	static Activity searchIn(String city) throws Exception {
		// Both city prefs are written before the form opens, replacing any city a previous test
		// left behind.
		AppHelper.getInstance().setStringPref("hscity", city);
		AppHelper.getInstance().setStringPref("hcity", city);
		return open(HotelSrhActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelSrhActivity.class).putExtras(new Bundle()));
	}

	/** The device reports a fix in Guangzhou (longitude 113.26, latitude 23.1265), as its location service would. */
	static void locate() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.1265);
		fix.setLongitude(113.2600);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the shadow location manager;
		// nearbySearchListsHotelsWithinTheChosenDistance calls this before it opens the hotel
		// tabs.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Opens the filter group with the title, so its rows show. */
	static void expand(Activity filter, String group) throws Exception {
		waitForText(filter, group);
		ExpandableListView groups = (ExpandableListView) filter.findViewById(R.id.explist);
		// Every group whose "group" entry equals the title is expanded, not only the first. An
		// unknown title expands nothing, and the caller's next tap then finds no row.
		for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
			if (group.equals(((Map) groups.getExpandableListAdapter().getGroup(i)).get("group"))) {
				groups.expandGroup(i);
			}
		}
		// Idling the main looper runs the pending work, so the expanded rows are shown before the
		// caller taps them.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void resume(Activity screen) {
		// Reflection calls onResume through the Activity class, and dispatch still reaches the
		// screen's own override, so the screen reruns its resume code after a child screen has
		// finished.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, screen, "onResume");
	}

	@Test
	public void tabsSwitchBetweenSearchAndNearby() throws Exception {
		TabActivity hotels = open(HotelActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelActivity.class).putExtras(new Bundle()));
		assertTrue(shown(hotels).containsAll(Arrays.asList("酒店", "城市", "当前位置", "搜索")));
		tap(hotels, "周边酒店");
		assertEquals("1", hotels.getTabHost().getCurrentTabTag());
		assertFalse(shown(hotels).contains("城市"));
		assertTrue(shown(hotels).containsAll(Arrays.asList("入住日期", day(1), "价格/星级", "搜索")));
		tap(hotels, "酒店搜索");
		assertTrue(shown(hotels).contains("城市"));
		// a swipe to the left goes to the next tab; one to the right on the first tab closes the screen
		swipe(hotels, 400, 200);
		assertEquals("1", hotels.getTabHost().getCurrentTabTag());
		swipe(hotels, 200, 400);
		assertEquals("0", hotels.getTabHost().getCurrentTabTag());
		swipe(hotels, 200, 400);
		assertTrue(hotels.isFinishing());
	}

	private static void swipe(Activity screen, float fromX, float toX) {
		// Sends three events at height 300 over 100 ms: down at fromX, a move halfway, and up at
		// toX. For example, going from 400 to 200 passes through 300.
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void calendarSetsCheckInAndCheckOut() throws Exception {
		Activity search = searchIn("广州");
		assertTrue(shown(search).containsAll(Arrays.asList(day(1), day(2))));
		tap(search, "入住日期");
		pickDay(search, 3);
		// check-out follows to the next day
		assertTrue(shown(search).toString(), shown(search).containsAll(Arrays.asList(day(3), day(4))));
		tap(search, "退房日期");
		pickDay(search, 6);
		assertTrue(shown(search).containsAll(Arrays.asList(day(3), day(6))));
		tap(search, "搜索");
		Intent list = shadowOf(search).getNextStartedActivity();
		// The search carries the picked dates under hcheckin and hcheckout.
		assertEquals(day(3), list.getStringExtra("hcheckin"));
		assertEquals(day(6), list.getStringExtra("hcheckout"));
	}

	/** Taps the calendar cell of the day that many days from today and hands its result back. */
	private static void pickDay(Activity search, int days) throws Exception {
		// The pending request is taken before openNext so it can be handed back along with the
		// calendar's result at the end.
		Intent request = shadowOf(search).peekNextStartedActivityForResult().intent;
		Activity calendar = openNext(search);
		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		String wanted = day(days);
		for (int i = 0; i < grid.getCount(); i++) {
			// Each cell's item map keeps its Date under "text", and every cell matching the wanted
			// day is clicked.
			if (wanted.equals(new SimpleDateFormat("yyyy-MM-dd").format((java.util.Date) ((Map) grid.getItemAtPosition(i)).get("text")))) {
				grid.performItemClick(null, i, i);
			}
		}
		// Clicking a day must close the calendar. Its result code and intent are then delivered to
		// the form as if the calendar had returned.
		assertTrue(calendar.isFinishing());
		shadowOf(search).receiveResult(request, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	@Test
	public void cityPickThenSearchListsTheCitysHotels() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "酒  店");
		tap(home, "酒  店");
		Activity search = openNext(home);
		tap(search, "城市");
		Activity cities = openNext(search);
		tap(cities, "北京");
		assertTrue(cities.isFinishing());
		// The form is resumed by hand so it shows the city picked in the closed list.
		resume(search);
		assertTrue(shown(search).contains("北京"));
		tap(search, "搜索");
		Activity list = openNext(search);
		waitForText(list, "如家酒店(北京朝阳店)");
		// the city's hotels, cheapest first
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("北京酒店", "汉庭酒店(北京东城店)", "希尔顿酒店(北京海淀店)", "168元")));
		assertTrue(shown(list).indexOf("如家酒店(北京朝阳店)") < shown(list).indexOf("希尔顿酒店(北京海淀店)"));
		assertFalse(shown(list).toString().contains("广州"));
	}

	@Test
	public void nearbySearchListsHotelsWithinTheChosenDistance() throws Exception {
		locate();
		TabActivity hotels = open(HotelActivity.class, new Intent(RuntimeEnvironment.getApplication(), HotelActivity.class).putExtras(new Bundle()));
		tap(hotels, "周边酒店");
		Activity nearby = hotels.getLocalActivityManager().getActivity("1");
		tap(nearby, "入住日期");
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		String[] in = day(5).split("-");
		// DatePicker months count from zero, so the month taken from day(5) is lowered by one; for
		// example, month 07 becomes 6. The positive button applies the date, and idling the looper
		// lets the screen update its rows.
		picker.updateDate(Integer.parseInt(in[0]), Integer.parseInt(in[1]) - 1, Integer.parseInt(in[2]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// check-out was before the new check-in: it moves to the day after
		assertTrue(shown(nearby).toString(), shown(nearby).containsAll(Arrays.asList(day(5), day(6))));
		tap(nearby, "价格/星级");
		Activity filter = openNext(nearby);
		expand(filter, "距离");
		tap(filter, "1公里内");
		tap(filter, "确定");
		// Resumed by hand so the nearby screen takes up the 1公里内 choice before searching.
		resume(nearby);
		tap(nearby, "搜索");
		Activity list = openNext(nearby);
		// the screen polls the stored fix on a timer
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		waitForText(list, "汉庭酒店(广州越秀店)");
		// within 1 km of the fix, nearest first; the row tells the distance
		String rows = shown(list).toString();
		assertTrue(rows, rows.indexOf("汉庭酒店(广州越秀店)") < rows.indexOf("如家酒店(广州天河店)"));
		// Hotels outside the 1 km range and those of the other city must be absent.
		assertFalse(rows, rows.contains("希尔顿") || rows.contains("北京"));
		assertTrue(rows, rows.contains("1公里内"));
	}

	@Test
	public void priceAndStarFilterNarrowTheSearch() throws Exception {
		Activity search = searchIn("广州");
		tap(search, "价格/星级");
		Activity filter = openNext(search);
		expand(filter, "酒店星级");
		tap(filter, "5星");
		expand(filter, "酒店价格");
		// The price slider is the first DataHolder found anywhere in the filter's window.
		DataHolder slider = find(filter.getWindow().getDecorView(), DataHolder.class);
		// Dragging from 1000 to 900 lowers the upper price to 900.
		drag(slider, 1000, 900);
		assertTrue(shown(filter).toString(), shown(filter).contains("￥900及以下"));
		tap(filter, "确定");
		resume(search);
		tap(search, "搜索");
		Activity list = openNext(search);
		waitForText(list, "希尔顿酒店(广州海珠店)");
		String rows = shown(list).toString();
		assertTrue(rows, rows.contains("￥900及以下") && rows.contains("5星"));
		assertFalse(rows, rows.contains("香格里拉") || rows.contains("如家"));
	}

	/** Drags the slider's thumb from one value to another (the slider spans 0 to 1000). */
	static void drag(DataHolder slider, int from, int to) {
		// r is a 12 dp inset at each end and w is the track between them, so a value v sits at r +
		// w·v/1000. For example, a 424-pixel slider at density 1 gives r 12 and w 400, which puts
		// 900 at x 372.
		float r = 12 * slider.getResources().getDisplayMetrics().density, w = slider.getWidth() - 2 * r;
		long t = SystemClock.uptimeMillis();
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r + w * from / 1000, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, r + w * to / 1000, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r + w * to / 1000, 10, 0));
	}

	/**
	 * Depth-first search that returns the view itself if it matches, otherwise the first match
	 * among its descendants in child order, or null when there is none.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void keywordFilterPicksAZoneOrTypedWords() throws Exception {
		Activity search = searchIn("广州");
		tap(search, "关键字");
		Activity keywords = openNext(search);
		expand(keywords, "热门位置");
		tap(keywords, "越秀");
		// Choosing a zone closes the keyword screen right away.
		assertTrue(keywords.isFinishing());
		resume(search);
		assertTrue(shown(search).toString(), shown(search).toString().contains("越秀"));
		tap(search, "搜索");
		Activity list = openNext(search);
		waitForText(list, "汉庭酒店(广州越秀店)");
		assertTrue(shown(list).contains("维也纳酒店(广州越秀店)"));
		assertFalse(shown(list).toString().contains("天河"));
		// typed words replace the zone
		tap(search, "关键字");
		keywords = openNext(search);
		waitForText(keywords, "热门品牌(经济)");
		((EditText) keywords.findViewById(R.id.search_edit)).setText("香格里拉");
		// Typed words are applied by the search icon, after which the search finds only 香格里拉.
		keywords.findViewById(R.id.search_icon).performClick();
		resume(search);
		tap(search, "搜索");
		list = openNext(search);
		waitForText(list, "香格里拉酒店(广州海珠店)");
		assertEquals(1, ((HotelListActivity) list).hotelList.size());
	}
}
