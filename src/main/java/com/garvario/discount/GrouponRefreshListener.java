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
  public void load()
  {
    // Pull refresh fetches page 1 again, passing true, unlike the background fetch after the first
    // load.
    String path = GrouponActivity.urlFor(this.activity, 1);
    ListLoader.getInstance().fetch(this.activity.cacheKey, path, true, this.activity.loadCallback);
  }
}
