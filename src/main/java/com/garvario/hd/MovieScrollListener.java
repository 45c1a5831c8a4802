/*
 * Tracks a MovieFragment list's scroll, storing the first and last visible rows and saving the
 * scroll at the top, at the end, or when scrolling stops.
 */
package com.garvario.hd;

import android.util.Log;
import android.widget.AbsListView;

class MovieScrollListener implements AbsListView.OnScrollListener {
	final MovieFragment activity;

	MovieScrollListener(MovieFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		activity.listView.setScrollPosition(firstVisible);

		activity.currentPos = firstVisible;
		// Last visible index: first 4 with 8 rows visible gives 11.
		activity.savedNowPos = firstVisible + visibleCount - 1;
		
		
		if (  activity.currentPos==0 || activity.savedNowPos == activity.listAdapter.getCount() )
		{
			activity.saveScrollPosition();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The +1 and -1 cancel, leaving the plain adapter count; reaching it while idle only logs
		// a message and loads nothing.
		int itemCount = activity.listAdapter.getCount() + 1- 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
			activity.saveScrollPosition();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.savedNowPos  == itemCount) {
			Log.i("LOADMORE", "loading...");
		}
	}
}
