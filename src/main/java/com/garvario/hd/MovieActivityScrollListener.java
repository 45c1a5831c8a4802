/*
 * onScroll records the first visible row and the last visible one in the activity, and moves the
 * list's scroll position to follow. onScrollStateChanged compares that last row with the adapter's
 * count once scrolling stops.
 */
package com.garvario.hd;

import android.util.Log;
import android.widget.AbsListView;

class MovieActivityScrollListener implements AbsListView.OnScrollListener {
    final MovieActivity activity;

    MovieActivityScrollListener(MovieActivity movieActivity) {
        super();
        activity = movieActivity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listView.setScrollPosition(firstVisibleItem);
        activity.currentIndex = firstVisibleItem;
        // Index of the last visible row: first 5 with 8 visible gives 12.
        activity.selectedIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This equals getCount(). For example, 12 items give 12, so it matches only when rows
        // exist beyond the items.
        int lastPosition = 1 + (activity.listAdapter.getCount() - 1);
        // Reaching the end while idle only logs. No further page is loaded here.
        if (scrollState == 0 && activity.selectedIndex == lastPosition) {
            Log.i("LOADMORE", "loading...");
        }
    }
}
