/*
 * Passes the first visible row to TuanActivity's list view and stores the last visible position in
 * lastVisibleIndex, which TuanMoreCallback uses to restore the selection.
 */
package com.garvario.tuan;

import android.util.Log;
import android.widget.AbsListView;

class TuanScrollListener implements AbsListView.OnScrollListener {
	final TuanActivity activity;

	TuanScrollListener(TuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.activity.listView.setScrollPosition(firstVisibleItem);
		this.activity.lastVisibleIndex = ((firstVisibleItem + visibleItemCount) - 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = this.activity.adapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;

		// State 0 is the idle scroll state. lastIndex is the adapter count, one past its last
		// item, so with 20 items a match needs position 20 visible, and a match only logs.
		if ((scrollState == 0)
				&& (this.activity.lastVisibleIndex == lastIndex)) {
			Log.i("LOADMORE", "loading...");
		}
	}
}
