/*
 * Steps by adding one to shownMonth; any wrap past the last month is left to goToMonth.
 */
package com.garvario.base;

import android.view.View;

/**
 * Shows the month after the one the title shows.
 */
class DetailLoadTask implements View.OnClickListener {
	final CalendarActivity activity;

	DetailLoadTask(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.goToMonth(activity.shownMonth + 1);
	}
}
