/*
 * Tracks a LexFragment list's scroll position, saves it at the top, at the end or when scrolling
 * stops, and asks for more rows at rest.
 */
package com.garvario.hd;

import android.view.View;
import android.widget.AbsListView;

class LexScrollListener implements AbsListView.OnScrollListener {
	final LexFragment activity;

	LexScrollListener(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		activity.listView.setScrollPosition(firstVisible);

		activity.scrollPosition = firstVisible;
		// Stores the last visible index: first 10 with 6 rows visible gives 15.
		activity.visibleCount = firstVisible + visibleCount - 1;
		
		
		if (  activity.scrollPosition==0 || activity.visibleCount == activity.adapter.getCount() )
		{
			activity.saveScroll();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// State 1 is SCROLL_STATE_TOUCH_SCROLL, so a touch scroll collapses an open filter panel
		// and shows the hint line instead.
		if (activity.filterPanel.getVisibility() == View.VISIBLE
				&& scrollState == 1) {
			activity.filterPanel.setVisibility(View.GONE);
			activity.filterHint.setVisibility(View.VISIBLE);
		}

		// Load more fires only when idle and the last visible index equals adapter count + 1; with
		// 20 items that index is 21.
		int itemCount = activity.adapter.getCount() + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			activity.saveScroll();
		}		
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.visibleCount == itemCount) {
			activity.loadMore();
		}
	}
}
