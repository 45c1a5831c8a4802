/*
 * Mirrors list scrolling into the activity: every scroll stores the first visible position on the
 * activity's listView and the index of the last visible row in activity.scrollState.
 */
package com.tools.garvario;

import android.util.Log;
import android.widget.AbsListView;

/**
 * Logs when the list comes to rest on its last item.
 */
class LifeScrollListener implements AbsListView.OnScrollListener {
	
	final HistroyLifeActivity activity;
	
	LifeScrollListener(HistroyLifeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int first, int visibleCount,
			int totalCount) {
		activity.listView.setScrollPosition(first);
		// Example: first position 10 with 8 visible rows gives 17.
		activity.scrollState = first + visibleCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Subtracting and re-adding 1 leaves the adapter's item count unchanged.
		int realCount = activity.adapter.getCount() - 1 + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.scrollState == realCount)	{
    		Log.i("LOADMORE", "loading...");
		}
	}
}
