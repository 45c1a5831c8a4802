/*
 * Handles a MovieActivity list reload. On success it stores the raw data under cacheKey, hands the
 * list data to showCityChangeDialog and rebinds the adapter to movies. On failure it only ends the
 * refresh. The timestamp key depends on laterMode.
 */
package com.garvario.hd;

import com.garvario.util.LoadCallback;

class MovieDataCallback implements LoadCallback {
    final MovieActivity activity;

    MovieDataCallback(MovieActivity movieActivity) {
        super();
        activity = movieActivity;
    }

    @Override
    public void onFailure() {
        activity.listView.finishRefresh(true, activity.laterMode? "updtimeLaterMovie" : "updtimeMovie");
    }

    @Override
    public void onLoaded(String cacheData, String listData) {
        activity.resetList = true;
        activity.setAppPref(activity.cacheKey, cacheData);
        activity.showCityChangeDialog(listData);
        activity.listAdapter.setItems(activity.movies);
        activity.listView.finishRefresh(false, activity.laterMode? "updtimeLaterMovie" : "updtimeMovie");
    }
}
