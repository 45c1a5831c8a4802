package com.garvario.base;

import android.view.View;

/**
 * Shows the month after the one at the top of the calendar.
 */
class DetailLoadTask implements View.OnClickListener {
	final CalendarActivity activity;

	DetailLoadTask(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.goToMonth(activity.currentMonth() + 1);
	}
}
