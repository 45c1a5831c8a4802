/*
 * Steps by subtracting one from shownMonth; any wrap before the first month is left to goToMonth.
 */
package com.garvario.base;

import android.view.View;

/**
 * Shows the month before the one the title shows.
 */
class PrevMonthClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	PrevMonthClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.goToMonth(activity.shownMonth - 1);
	}
}
