/*
 * Records the first and last visible reply rows while scrolling. When scrolling stops with the
 * last visible index equal to the adapter count plus one, it starts the next page load.
 */
package com.garvario.profile;

import android.widget.AbsListView;

class ReplyScrollListener implements AbsListView.OnScrollListener {

	final FriendPathReplyActivity activity;

	ReplyScrollListener(FriendPathReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.setScrollPosition(firstVisibleItem);
		activity.lastCount = firstVisibleItem;
		// totalCount is the last visible index: first row 14 with 8 rows visible gives 21.
		activity.totalCount = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int scrollState) {
		// With 20 replies this is 21, which matches the example above, so startMoreTask runs once
		// scrolling goes idle.
		int realCount = activity.adapter.getCount() + 1;

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& activity.totalCount == realCount) {
			activity.startMoreTask();
		}
	}

}
