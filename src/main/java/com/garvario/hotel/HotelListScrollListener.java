/*
 * Tracks the scroll position of a HotelListActivity's list and starts loading more hotels when
 * scrolling stops at the end.
 */
package com.garvario.hotel;

import android.widget.AbsListView;

/**
 * 列表滚回调
 */
class HotelListScrollListener implements AbsListView.OnScrollListener{
    final HotelListActivity activity;

   HotelListScrollListener(HotelListActivity activity) {
        super();
        this.activity = activity;
    }

  /**
     * 滚动条变化事件
     */

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.activity.hotelListView.setScrollPosition(firstVisibleItem);
        // Index of the last visible row. For example, first row 10 with 8 rows visible gives 17.
        this.activity.loadCount = (firstVisibleItem + visibleItemCount) - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断滚动到底部
    	int itemsLastCount = this.activity.hotelAdapter.getCount() + 1;
        if (scrollState == SCROLL_STATE_IDLE) {
            if (this.activity.loadCount == itemsLastCount) {
                this.activity.startMoreLoad();
            }
        }
    }
}
