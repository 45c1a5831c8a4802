/*
 * Drives load-more paging for the item list. onScroll records the list's scroll position and the
 * index of the last visible row. When scrolling stops with that index equal to the adapter count
 * plus one, it calls loadMore.
 */
package com.garvario.life;

import android.widget.AbsListView;

class LifeItemScrollListener implements AbsListView.OnScrollListener {
    final LifeItemActivity activity;

    LifeItemScrollListener(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        activity.listView.setScrollPosition(firstVisibleItem);
        activity.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: with 20 adapter rows, lastItem is 21, so loadMore runs only if position 21 is
        // the last one visible when the list comes to rest.
        int lastItem = activity.listAdapter.getCount() + 1;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (activity.lastVisibleItem == lastItem)) {
            activity.loadMore();
        }
    }

}
