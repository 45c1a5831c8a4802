/*
 * Stores the last visible row index in the activity's scrollState and logs a load-more message
 * when scrolling stops with that index equal to the adapter count.
 */
package com.tools.garvario;

import android.util.Log;
import android.widget.AbsListView;

class TicketScrollListener implements AbsListView.OnScrollListener {

	final HistroyTicketActivity activity;

	TicketScrollListener(HistroyTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.setScrollPosition(firstVisibleItem);
		activity.scrollState = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Reduces to the count: 10 items give 10, one past the last adapter row.
		int lastIndex = activity.adapter.getCount() - 1 + 1;
		if (scrollState == 0 && activity.scrollState == lastIndex) {
			Log.i("LOADMORE", "loading...");
		}
	}
}
