/*
 * Tracks the list's scroll position on the activity and asks it to load more comments when
 * scrolling stops with the last visible row at the footer.
 */
package com.tools.garvario;

import android.widget.AbsListView;

class CommentScrollListener implements AbsListView.OnScrollListener{

	final CommentActivity activity;
	
	CommentScrollListener(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.setScrollPosition(firstVisibleItem);
		activity.pageCountHint = firstVisibleItem;
		// Stores the index of the last visible row: first row 5 with 4 rows visible gives 8.
		activity.totalPages = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int currentPage = activity.commentAdapter.getCount()+1;
		// scrolling stopped at the footer: load the next page
		if (scrollState == 0 && activity.totalPages == currentPage) {
			activity.loadMoreComments();
		}
	}
}
