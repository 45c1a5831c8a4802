/*
 * Handles pull-to-refresh on the deal list by fetching page 1 again into dataListener, passing
 * true where the load callbacks pass false.
 */
package com.garvario.discount;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class GrouponRefreshListener
  implements Loadable
{
  GrouponRefreshListener(GrouponActivity activity)
  {
    this.activity = activity;
  }

  final GrouponActivity activity;
  
  @Override
  public void onRefresh()
  {
    String path = this.activity.buildUrl(1);
    ListLoader.getInstance().load(this.activity.cacheName, path, true, this.activity.dataListener);
  }
}
