/*
 * Tracks a PerformanceActivity list's scroll and asks for more rows when the list comes to rest at
 * its end.
 */
package com.garvario.hd;

import android.widget.AbsListView;

class PerformanceScrollListener implements AbsListView.OnScrollListener {
	final PerformanceActivity activity;

	PerformanceScrollListener(PerformanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		activity.listView.setScrollPosition(firstVisible);
		activity.timeIndex = firstVisible;
		// typeIndex holds the last visible index, e.g. first 5 with 7 visible gives 11; load more
		// needs it to equal adapter count + 1 while idle.
		activity.typeIndex = firstVisible + visibleCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemCount = activity.adapter.getCount() + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.typeIndex == itemCount) {
			activity.loadMore();
		}
	}
}
