/*
 * Tracks the last visible row of the friend list and writes a load-more log line when scrolling
 * stops at the end.
 */
package com.garvario.profile;

import android.util.Log;
import android.widget.AbsListView;

class MyFriendScrollListener implements AbsListView.OnScrollListener {

	final ShowMyFriendActivity activity;

	MyFriendScrollListener(ShowMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.setScrollPosition(firstVisibleItem);
		// count holds the index of the last visible row: first row 5 with 10 rows visible gives
		// 14.
		activity.count = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// This works out to friendAdapter.getCount(). With 15 friends, the log fires when
		// scrolling stops with count at 15, and nothing else happens.
		int realCount = (activity.friendAdapter.getCount() - 1) + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.count == realCount) {
			Log.i("LOADMORE", "loading...");
		}
	}

}
