/*
 * Pull-to-refresh hook for the footprint list. It calls init on the activity, then forces
 * ListLoader to reload page 1 under pathCacheKey into refreshCallback.
 */
package com.garvario.profile;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class FriendPathInitCallback implements Loadable {
    final FriendPathActivity activity;

    FriendPathInitCallback(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onRefresh() {
        activity.init();
        ListLoader.getInstance().load(activity.pathCacheKey, activity.buildUrl(1), true, activity.refreshCallback);
    }
}
