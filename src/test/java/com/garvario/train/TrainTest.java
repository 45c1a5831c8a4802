/*
 * Drives the train home, the timetable and one train's stops against the server's trains. The home
 * has three tabs: between cities, by train number and by station. Their fields are filled by
 * opening a suggestion screen and tapping a row, and the home shows the choice only after a
 * return, so suggest cycles the home's lifecycle. The timetable screen's adapter, list, rows and
 * footer are read directly, and waitForRows waits until the row count matches and the LOADING text
 * is gone. Filters sit in a dialog of four lists that tapIn searches, and sorting goes through a
 * spinner.
 */
package com.garvario.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The train search home, its timetables and one train's stops, against the server's trains. */
public class TrainTest extends ScreenTest {

	/** The train home as the home grid opens it (an empty Bundle). */
	private static ActivityController<TrainActivity> trainHome() {
		// Built through a controller so suggest can cycle its lifecycle; setup takes it through
		// create, start and resume.
		return Robolectric.buildActivity(TrainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrainActivity.class).putExtras(new Bundle())).setup();
	}

	/** Taps the field showing the text and picks the suggestion; the home shows it on return. */
	private static void suggest(ActivityController<TrainActivity> home, String field, String choice) throws Exception {
		tap(home.get(), field);
		Activity sugg = openNext(home.get());
		tap(sugg, choice);
		assertTrue(sugg.isFinishing());
		// Runs the steps the home goes through when a covering screen finishes, so the chosen
		// suggestion shows.
		home.pause().stop().restart().start().resume();
	}

	private static int rows(TrainTimesheetActivity sheet) {
		// The adapter may not exist yet, and a missing adapter counts as zero rows.
		return sheet.resultAdapter == null ? 0 : sheet.resultAdapter.getCount();
	}

	private static void waitForRows(final TrainTimesheetActivity sheet, final int n) throws Exception {
		try {
			waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The count alone is not enough: the LOADING text must also be gone, so rows left
				// from before a reload are not taken as the result.
				return rows(sheet) == n && !shown(sheet).contains(sheet.getString(R.string.LOADING));
			}
		});
		} catch (AssertionError e) {
			// Replaces the bare timeout with the row count and screen texts seen at the end.
			throw new AssertionError(rows(sheet) + " rows, not " + n + "; shown: " + shown(sheet));
		}
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void homeSwitchesTabsAndTakesSuggestionsAndDate() throws Exception {
		ActivityController<TrainActivity> home = trainHome();
		TrainActivity train = home.get();
		// The date field defaults to two days ahead (86400000 ms is one day), and the same date is
		// stored in the train_sk_date pref.
		String inTwoDays = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
		assertTrue(shown(train).toString(), shown(train).containsAll(Arrays.asList("北京", "上海", inTwoDays)));
		assertEquals(inTwoDays, AppHelper.getInstance().getStringPref("train_sk_date", ""));

		tap(train, "车次");
		// The 车次 tab shows the second layout and hides the first with INVISIBLE.
		assertEquals(View.VISIBLE, train.findViewById(R.id.layout_second).getVisibility());
		assertEquals(View.INVISIBLE, train.findViewById(R.id.layout_first).getVisibility());
		suggest(home, "K51", "G1");
		assertTrue(shown(train).contains("G1"));
		tap(train, "车站");
		assertEquals(View.VISIBLE, train.findViewById(R.id.layout_thrid).getVisibility());
		// The 车站 tab shows its own layout, so the train number picked on the 车次 tab is no longer
		// on screen.
		assertFalse(shown(train).contains("G1"));

		tap(train, "时刻");
		suggest(home, "上海", "广州");
		tap(train, inTwoDays);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 0 is January and the date is 2027-01-20, a Wednesday, which
		// the home shows as (周三).
		picker.updateDate(2027, 0, 20);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(shown(train).toString(), shown(train).containsAll(Arrays.asList("北京", "广州", "2027-01-20", "(周三)")));
	}

	@Test
	public void trainNumberSearchShowsItsStops() throws Exception {
		ActivityController<TrainActivity> home = trainHome();
		tap(home.get(), "车次");
		suggest(home, "K51", "G1");
		tap(home.get(), "查询");
		Activity stops = openNext(home.get());
		waitForText(stops, "上海虹桥");
		assertTrue(shown(stops).toString(), shown(stops).containsAll(Arrays.asList("G1时刻表", "北京南", "南京南", "10:05")));
	}

	@Test
	public void timetableBetweenCitiesFiltersSortsAndOpensATrain() throws Exception {
		ActivityController<TrainActivity> home = trainHome();
		suggest(home, "上海", "广州");
		tap(home.get(), "查询");
		TrainTimesheetActivity sheet = (TrainTimesheetActivity) openNext(home.get());
		waitForRows(sheet, 2);
		// Between the two cities the server lists two trains, and no filter is active yet.
		assertTrue(shown(sheet).toString(), shown(sheet).containsAll(Arrays.asList("北京 - 广州", "经过0项筛选,共2条结果", "G79", "D901")));

		// filter: high-speed trains only
		tap(sheet, "筛选");
		idle();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Picking 高铁 and confirming leaves only G79, and the header counts one filter.
		tapIn(dialog, "高铁");
		dialog.findViewById(R.id.btn_dfdilog_ok).performClick();
		waitForRows(sheet, 1);
		assertTrue(shown(sheet).toString(), shown(sheet).containsAll(Arrays.asList("经过1项筛选,共1条结果", "G79")));
		// Tapping 高铁 again clears it, so one filter is still counted, the evening departure, which
		// leaves only D901.
		tapIn(dialog, "高铁");
		tapIn(dialog, "晚上(18-24点)"); // leaving in the evening
		dialog.findViewById(R.id.btn_dfdilog_ok).performClick();
		waitForRows(sheet, 1);
		assertTrue(shown(sheet).toString(), shown(sheet).containsAll(Arrays.asList("经过1项筛选,共1条结果", "D901")));
		// Clearing the last filter brings both trains back.
		tapIn(dialog, "晚上(18-24点)");
		dialog.findViewById(R.id.btn_dfdilog_ok).performClick();
		waitForRows(sheet, 2);

		// sort by arrival: D901 arrives 08:20, G79 18:00
		android.widget.Spinner sort = (android.widget.Spinner) sheet.findViewById(R.id.sort_spinner);
		// The label's index in the spinner, 2 for 到达时间, selects sorting by arrival.
		sort.setSelection(Arrays.asList("默认排序", "发车时间", "到达时间", "运行时间").indexOf("到达时间"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		waitForRows(sheet, 2);
		assertEquals("D901", ((java.util.Map) sheet.resultList.get(0)).get("trainno"));
		// by departure: G79 leaves at 10:00
		sort.setSelection(1);
		idle();
		waitForRows(sheet, 2);
		assertEquals("G79", ((java.util.Map) sheet.resultList.get(0)).get("trainno"));

		// another date
		sheet.findViewById(R.id.rightBtn2).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 1 is February, so the list reloads for 2027-02-03, which the header shows in
		// brackets.
		picker.updateDate(2027, 1, 3);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitForRows(sheet, 2);
		assertTrue(shown(sheet).toString(), shown(sheet).contains("( 2027-02-03 )"));
		// the default order (by train number) again after the new date
		sort.setSelection(0);
		idle();
		waitForRows(sheet, 2);
		assertEquals("D901", ((java.util.Map) sheet.resultList.get(0)).get("trainno"));

		// the booking line
		sheet.findViewById(R.id.rightBtn).performClick();
		Intent call = shadowOf(sheet).getNextStartedActivity();
		// The booking button starts a tel: intent with the number; the test only inspects the
		// started intent.
		assertEquals("tel:95105105", call.getDataString());

		// one train
		tap(sheet, "G79");
		Activity stops = openNext(sheet);
		waitForText(stops, "长沙南");
		assertTrue(shown(stops).toString(), shown(stops).containsAll(Arrays.asList("G79时刻表", "北京西", "广州南")));
	}

	@Test
	public void stationTimetableLoadsMoreAndRefreshes() throws Exception {
		ActivityController<TrainActivity> home = trainHome();
		tap(home.get(), "车站");
		suggest(home, "北京", "武汉");
		tap(home.get(), "查询");
		TrainTimesheetActivity sheet = (TrainTimesheetActivity) openNext(home.get());
		waitForRows(sheet, 10);
		// The header counts 11 results while the first page holds 10 rows; the footer loads the
		// rest.
		assertTrue(shown(sheet).toString(), shown(sheet).containsAll(Arrays.asList("经过武汉的车次", "经过0项筛选,共11条结果")));
		sheet.footerView.performClick();
		waitForRows(sheet, 11);
		// With all 11 rows loaded, the footer is removed.
		assertEquals(0, sheet.resultListView.getFooterViewsCount());

		// pull the list down and let go: page 1 again
		long t = SystemClock.uptimeMillis();
		sheet.resultListView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves down in 20-pixel steps to y=1000 so the list sees a long pull. 松开刷新 then shows.
		for (int y = 20; y <= 1000; y += 20) {
			sheet.resultListView.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		assertTrue(shown(sheet).contains("松开刷新"));
		sheet.resultListView.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 1000, 0));
		// The release reloads page 1 only: 10 rows again, with the footer back.
		waitForRows(sheet, 10);
		assertEquals(1, sheet.resultListView.getFooterViewsCount());
		// the header tells when it was refreshed
		assertTrue(shown(sheet).toString(), shown(sheet).stream().anyMatch(s -> s.startsWith("最近更新:") && s.length() > 5));
	}

	@Test
	public void failedLoadOffersRetry() throws Exception {
		// a typed station name that cannot go into an address
		Bundle station = new Bundle();
		station.putString("station", "武汉|");
		TrainTimesheetActivity sheet = open(TrainTimesheetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrainTimesheetActivity.class).putExtras(station));
		String retry = sheet.getString(R.string.LOADING_ERROR_RETRY);
		waitForText(sheet, retry);
		tap(sheet, retry);
		// Retry shows LOADING again. The name has not changed, so the load fails once more and the
		// retry text returns.
		assertTrue(shown(sheet).contains(sheet.getString(R.string.LOADING)));
		waitForText(sheet, retry);
	}

	/** Taps the row of a dialog list that shows the text. */
	private static void tapIn(View root, String text) {
		android.widget.ListView list = null;
		// Searches the train type, departure, arrival and seat lists in turn, and clicks the first
		// item equal to the text.
		for (int id : new int[] { R.id.list_train_type, R.id.list_start_time, R.id.list_arrive_time, R.id.list_seat_type }) {
			android.widget.ListView l = (android.widget.ListView) root.findViewById(id);
			for (int i = 0; i < l.getCount(); i++) {
				if (text.equals(l.getItemAtPosition(i))) {
					// getChildAt counts only the visible children, so the first visible position
					// is subtracted. The position is also passed as the id.
					View row = l.getChildAt(i - l.getFirstVisiblePosition());
					l.performItemClick(row, i, i);
					return;
				}
			}
		}
		// No list holds the text, so the test fails and reports it.
		throw new AssertionError(text);
	}
}
