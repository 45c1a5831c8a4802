/*
 * On each scroll event this hands the first visible position to the list view and records the last
 * visible position in pageBase. When scrolling stops with pageBase equal to the adapter count plus
 * one, loadPrices is called.
 */
package com.garvario.destticket;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class DestTicketScrollListener implements OnScrollListener {
  final DestTicketActivity activity;

  DestTicketScrollListener(DestTicketActivity activity) {
    this.activity = activity;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItems) {
    activity.listView.setScrollPosition(firstVisibleItem);

    // For example, first visible 10 and 5 visible rows give pageBase 14.
    activity.pageBase = ((firstVisibleItem + visibleItemCount) - 1);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    int itemsLastIndex = this.activity.adapter.getCount();
    int lastIndex = itemsLastIndex + 1;
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.activity.pageBase == lastIndex) {
      this.activity.loadPrices();
    }
  }
}
