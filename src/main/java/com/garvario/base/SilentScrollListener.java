/*
 * Scroll state changes arrive before the scroll calls they cause, so the flag is set first.
 * shownMonth follows currentMonth only while a touch scroll or fling is under way. Scrolls that
 * start from an idle list leave the title alone.
 */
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

	/** The user is scrolling; a scroll of the month buttons or of layout keeps their title. */
	private boolean scrolling = false;

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The check skips the update while dayIndexes holds nothing.
		if (scrolling && !activity.dayIndexes.isEmpty()) {
			activity.shownMonth = activity.currentMonth();
			activity.showMonth(activity.shownMonth);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
	}
}
