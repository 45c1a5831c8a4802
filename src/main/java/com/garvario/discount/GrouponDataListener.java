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
  public void onUnchanged()
  {
    // finishRefresh gets true when nothing changed, and false after an update.
    this.activity.listView.finishRefresh(true, "updtimeGroupon");
  }

  /**
   * Fresh data resets the list to page 1, caches the data, re-parses it and rebinds. The stored
   * page becomes 2.
   */
  @Override
  public void onUpdated(String data, String extra)
  {
    this.activity.dataReloaded = true;
    this.activity.currentPage = 1;
    this.activity.saveCache(this.activity.cacheKey, data);
    AppHelper.getInstance().setIntPref("page", this.activity.currentPage + 1);
    this.activity.parseDeals();
    this.activity.adapter.setData(this.activity.deals, this.activity.cacheKey, this.activity.historyMap, false, this.activity.listLabel);
    this.activity.listView.finishRefresh(false, "updtimeGroupon");
  }
}
