/*
 * Receives ListLoader results for the footprint list. onLoaded caches s under pathCacheKey, resets
 * to page 1, passes s1 to showCityChangeDialog and rebinds the adapter. Both outcomes end the
 * pull-to-refresh with the updtimePath key, passing true only on failure.
 */
package com.garvario.profile;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class FriendPathLoadListener implements LoadCallback {
    final FriendPathActivity activity;

    FriendPathLoadListener(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onFailure() {
        activity.listView.finishRefresh(true, "updtimePath");
        activity.stopRefreshAnimation();
    }

    @Override
    public void onLoaded(String s, String s1) {
        activity.reloadFlag = true;
        activity.page = 1;
        activity.setAppPref(activity.pathCacheKey, s);
        AppHelper.getInstance().setIntPref("page", 1 + activity.page);
        activity.showCityChangeDialog(s1);
        activity.adapter.setData(activity.pathList, activity.isRelated, activity.openDirectly);
        activity.listView.finishRefresh(false, "updtimePath");
        activity.stopRefreshAnimation();
    }
}
