/*
 * Pull-to-refresh handler that reloads page 1 into the cachePrefix cache and hands the result to
 * locationCallback.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class LexRefreshCallback implements Loadable {
    final LexActivity activity;

    LexRefreshCallback(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ListLoader.getInstance().load(activity.cachePrefix, activity.buildUrl(1), Boolean.TRUE, activity.locationCallback);
    }
}
