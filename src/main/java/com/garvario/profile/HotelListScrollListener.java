/*
 * Scroll listener for the hotel order list that records the index of the last visible row in the
 * activity's count and logs a load-more message when scrolling stops there.
 */
package com.garvario.profile;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class HotelListScrollListener implements OnScrollListener {

    private final OrderHotelListActivity activity;

    HotelListScrollListener(OrderHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {
        this.activity.listView.setScrollPosition(firstVisibleItem);
        // Worked example: a first visible index of 10 with 5 visible rows gives count 14.
        this.activity.count = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        final int itemsLastIndex = this.activity.adapter.getCount() - 1;
        final int lastIndex = itemsLastIndex + 1;
        // lastIndex adds the one back, so it equals adapter.getCount(). The log needs count to
        // equal that value when the list goes idle.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.activity.count == lastIndex) {
            Log.i("LOADMORE", "loading...");
        }
    }

}
