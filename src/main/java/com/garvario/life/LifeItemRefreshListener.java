/*
 * Handles pull-to-refresh by reloading page 1 of the list through ListLoader with true as the
 * third argument. The result is delivered to the activity's refreshListener.
 */
package com.garvario.life;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class LifeItemRefreshListener implements Loadable {

    final LifeItemActivity activity;

    LifeItemRefreshListener(LifeItemActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ListLoader.getInstance().load(activity.rootName, activity.buildUrl(1), true, activity.refreshListener);
    }
}
