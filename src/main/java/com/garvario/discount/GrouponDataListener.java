/*
 * Handles the result of a deal list fetch for a GrouponActivity. On success it resets paging to
 * page 1, stores the payload, records the extra value, reparses the cache and hands the new list
 * to the adapter in non-history mode. On failure it only ends the refresh.
 */
package com.garvario.discount;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class GrouponDataListener implements LoadCallback
{
  final GrouponActivity activity;

  GrouponDataListener(GrouponActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure()
  {
    this.activity.listView.finishRefresh(true, "updtimeGroupon");
  }

  @Override
  public void onLoaded(String data, String extra)
  {
    this.activity.resetList = true;
    this.activity.currentPage = 1;
    this.activity.setAppPref(this.activity.cacheName, data);
    this.activity.dataKey = extra;
    // Stores one past the current page, so 2 after this reset.
    AppHelper.getInstance().setIntPref("page", this.activity.currentPage + 1);
    this.activity.parseCache();
    this.activity.adapter.setData(this.activity.dataList, this.activity.cacheName, this.activity.historyMap, false, this.activity.barFlag);
    this.activity.listView.finishRefresh(false, "updtimeGroupon");
  }
}
