package com.garvario.base;

import android.widget.AbsListView;

/**
 * Keeps the month title in step with the month scrolled to the top.
 */
class SilentScrollListener implements AbsListView.OnScrollListener {
	final CalendarActivity activity;

	SilentScrollListener(CalendarActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (!activity.dayIndexes.isEmpty())
			activity.showMonth(activity.currentMonth());
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
