package com.garvario.base;

import android.view.View;

/**
 * Shows the month before the one at the top of the calendar.
 */
class PrevMonthClickListener implements View.OnClickListener {
	final CalendarActivity activity;

	PrevMonthClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.goToMonth(activity.currentMonth() - 1);
	}
}
