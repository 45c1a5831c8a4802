/*
 * Tracks scrolling of the PerformanceFragment list to save position state and to hide the filter
 * panel when a touch scroll begins. It requests the next page when scrolling stops at the end.
 */
package com.garvario.hd;

import android.view.View;
import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final PerformanceFragment owner;

    ListScrollListener(PerformanceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        owner.listView.setScrollPosition(firstVisibleItem);
        owner.savedPosition = firstVisibleItem;
        // Index of the last visible row: firstVisibleItem 10 with 8 visible gives 17.
        owner.savedPage = firstVisibleItem + visibleItemCount - 1;
        if (owner.savedPosition == 0 || owner.savedPage == owner.adapter.getCount()) {
            owner.saveState();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 1 is touch scrolling; the panel collapses and the toggle label takes its
        // place.
        if ((owner.filterLayout.getVisibility() == View.VISIBLE) && (scrollState == 1)) {
            owner.filterLayout.setVisibility(View.GONE);
            owner.toggleText.setVisibility(View.VISIBLE);
        }
        // Adapter count plus one: with 16 items and savedPage 17, the stop triggers loadMore.
        int lastPosition = owner.adapter.getCount() + 1;
        // State 0 is idle; the position is saved each time scrolling stops.
        if (scrollState == 0) {
            owner.saveState();
        }
        // Scrolling stopped at the end of the list: load the next page
        if ((scrollState == 0) && (owner.savedPage == lastPosition)) {
            owner.loadMore();
        }
    }
}
