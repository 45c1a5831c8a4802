/*
 * Tracks the last visible row while the deal list scrolls, and calls loadMore once scrolling stops
 * with the footer in view.
 */
package com.garvario.discount;

import android.widget.AbsListView;

class GrouponScrollListener
  implements AbsListView.OnScrollListener
{
  GrouponScrollListener(GrouponActivity activity)
  {
  	this.activity= activity;
  }

  final GrouponActivity activity;
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.activity.listView.setScrollPosition(firstVisibleItem);
    this.activity.lastVisibleIndex = -1 + firstVisibleItem + visibleItemCount;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // Position of the footer, after the header and all items
    int footerIndex = 1 + this.activity.adapter.getCount();
    // State 0 is SCROLL_STATE_IDLE. Example: with 20 items the footer sits at 21, and a first
    // visible row of 15 with 7 visible rows gives a last index of 21, so loading starts.
    if ((scrollState == 0) && (this.activity.lastVisibleIndex == footerIndex))
      this.activity.loadMore();
  }
}
