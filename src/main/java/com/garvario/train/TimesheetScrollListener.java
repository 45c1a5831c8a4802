/*
 * Passes the first visible row to the timesheet list view and stores the last visible position in
 * selectionIndex.
 */
package com.garvario.train;

import android.util.Log;
import android.widget.AbsListView;

class TimesheetScrollListener implements AbsListView.OnScrollListener {
	final TrainTimesheetActivity activity;

	TimesheetScrollListener(TrainTimesheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.activity.resultListView.setScrollPosition(firstVisibleItem);
		this.activity.selectionIndex = ((firstVisibleItem + visibleItemCount) - 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = this.activity.resultAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;

		// State 0 is the idle scroll state. lastIndex equals the adapter count, one past its last
		// item, so with 20 items a match needs position 20 visible, and a match only logs.
		if ((scrollState == 0)
				&& (this.activity.selectionIndex == lastIndex)) {
			Log.i("LOADMORE", "loading...");
		}
	}
}
