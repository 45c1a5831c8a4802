/*
 * Refresh hook for MovieActivity that reloads page 1 through ListLoader, passing true where the
 * first-load path in MovieLoadListener passes false.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class MovieRefreshCallback implements Loadable {
    final MovieActivity activity;

    MovieRefreshCallback(MovieActivity movieActivity) {
        super();
        activity = movieActivity;
    }

    @Override
    public void onRefresh() {
        ListLoader.getInstance().load(activity.cacheKey, activity.buildUrl(1), true, activity.pageHelper);
    }
}
