/*
 * Tracks the scroll position of the ShowFriendFromPlatformActivity list and asks that activity to
 * load more when scrolling stops at a particular offset.
 */
package com.garvario.profile;

import android.widget.AbsListView;

class FriendScrollListener implements AbsListView.OnScrollListener {
	final ShowFriendFromPlatformActivity activity;

	FriendScrollListener(ShowFriendFromPlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		this.activity.listView.setScrollPosition(paramInt1);
		// Stores the last visible index; for example, first visible 16 with 6 rows visible gives
		// 21, which equals a count of 20 plus one.
		this.activity.offset = (paramInt1 + paramInt2 - 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		// scrolling stopped on the row after the last item: fetch the next page
		int i = 1 + this.activity.adapter.getCount();
		if ((paramInt == 0) && (this.activity.offset == i))
			this.activity.loadMore();
	}
}
