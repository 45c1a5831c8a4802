/*
 * Tracks the last visible row of the order list and logs when scrolling stops at the end.
 */
package com.garvario.profile;

import android.util.Log;
import android.widget.AbsListView;

class OrderListScrollListener
  implements AbsListView.OnScrollListener
{
  final OrderListActivity activity;

  OrderListScrollListener(OrderListActivity paramOrderListActivity)
  {
    this.activity = paramOrderListActivity;
  }

  @Override
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    this.activity.listView.setScrollPosition(paramInt1);
    // The index of the last visible row; for example, first 5 with 10 visible gives 14.
    this.activity.position = (paramInt1 + paramInt2 - 1);
  }

  @Override
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    // The -1 and +1 cancel out, so this equals the adapter's row count.
    int i = -1 + this.activity.adapter.getCount() + 1;
    // scrolling stopped at the end of the list
    if ((paramInt == 0) && (this.activity.position == i))
      Log.i("LOADMORE", "loading...");
  }
}
