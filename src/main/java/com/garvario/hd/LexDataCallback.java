/*
 * Handles the outcome of a background list load for LexActivity. A failure only ends the refresh.
 * A success sets needClear, caches the raw content under cachePrefix, offers a city change, and
 * rebinds the adapter to activity.results.
 */
package com.garvario.hd;

import com.garvario.util.LoadCallback;

class LexDataCallback implements LoadCallback {
    final LexActivity activity;

    LexDataCallback(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.listView.finishRefresh(true, "updtimeLex");
    }

    @Override
    public void onLoaded(String content, String city) {
        activity.needClear = true;
        activity.setAppPref(activity.cachePrefix, content);
        activity.showCityChangeDialog(city);
        activity.adapter.setItems(activity.results);
        activity.listView.finishRefresh(false, "updtimeLex");
    }
}
