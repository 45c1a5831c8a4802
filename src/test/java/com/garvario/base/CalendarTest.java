/*
 * Checks the CalendarActivity that hotel search starts for a result. One test opens it from the
 * check-in label, checks that a past day is refused and a later day returns its offset, and checks
 * the dates the search then shows. The other steps through the months with the next and previous
 * buttons. Expected texts are computed from today's date, so they follow the clock.
 */
package com.garvario.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.hotel.HotelSrhActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The month calendar that the hotel search opens for its dates, and the day it hands back. */
public class CalendarTest extends ScreenTest {

	/**
	 * Formats today plus the given number of days in the default locale. For example, 3 with
	 * yyyy-MM-dd gives the date three days ahead.
	 */
	private static String inDays(int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	@Test
	public void pickedDayBecomesTheHotelCheckIn() throws Exception {
		HotelSrhActivity search = open(HotelSrhActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotelSrhActivity.class).putExtras(new Bundle()));
		search.findViewById(R.id.checkInLabel).performClick();
		// Uses the intent the search started for a result, so the calendar opens with the extras
		// the app gives it.
		ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		CalendarActivity calendar = open(CalendarActivity.class, asked.intent);
		assertTrue(shown(calendar).toString(), shown(calendar).containsAll(java.util.Arrays.asList("入住日期选择", inDays(0, "yyyy年MM月"))));

		GridView grid = (GridView) calendar.findViewById(R.id.gridview);
		// yesterday can't be picked
		grid.performItemClick(null, calendar.dayOffset - 1, 0);
		assertFalse(calendar.isFinishing());
		grid.performItemClick(null, calendar.dayOffset + 3, 0);
		assertTrue(calendar.isFinishing());
		// Three cells after dayOffset returns num 3.
		assertEquals(3, shadowOf(calendar).getResultIntent().getIntExtra("num", 0));

		// The calendar's result is delivered to the search by hand. The search must then show the
		// dates 3 and 4 days ahead.
		shadowOf(search).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
		assertTrue(shown(search).toString(), shown(search).containsAll(java.util.Arrays.asList(inDays(3, "yyyy-MM-dd"), inDays(4, "yyyy-MM-dd"))));
	}

	@Test
	public void monthButtonsStepThroughTheMonths() throws Exception {
		Bundle extras = new Bundle();
		extras.putString("title", "退房日期选择");
		// currpos 2 is passed as it stands; with it, the previous-month button starts disabled.
		extras.putInt("currpos", 2);
		CalendarActivity calendar = open(CalendarActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtras(extras));
		assertFalse(calendar.findViewById(R.id.prevMonth).isEnabled());
		calendar.findViewById(R.id.nextMonth).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: layout and scroll
		assertTrue(shown(calendar).toString(), shown(calendar).contains(monthAhead(1)));
		calendar.findViewById(R.id.nextMonth).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: layout and scroll
		assertTrue(shown(calendar).toString(), shown(calendar).contains(monthAhead(2)));
		calendar.findViewById(R.id.prevMonth).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: layout and scroll
		assertTrue(shown(calendar).toString(), shown(calendar).contains(monthAhead(1)));
	}

	/**
	 * Formats the first day of the month that many months from now as year and month; for example,
	 * 1 gives next month.
	 */
	private static String monthAhead(int months) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, 1);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy年MM月").format(c.getTime());
	}
}
