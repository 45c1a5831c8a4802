/*
 * Tracks list scrolling for the lex screen and asks it to load the next page once scrolling stops
 * with the list at its end.
 */
package com.garvario.hd;

import android.widget.AbsListView;

class LexActivityScrollListener implements AbsListView.OnScrollListener {
    final LexActivity activity;

    LexActivityScrollListener(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.listView.setScrollPosition(firstVisibleItem);
        activity.otherIndex = firstVisibleItem;
        // Index of the last visible row, for example 12 + 10 - 1 = 21.
        activity.pendingIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 20 adapter rows, count is 21, so the trace above triggers loadMore only after the
        // list comes to rest.
        int count = activity.adapter.getCount() + 1;
        if (scrollState == SCROLL_STATE_IDLE
                && activity.pendingIndex == count)
            activity.loadMore();
    }
}
