/*
 * Receives the result of a PerformanceFragment list reload. On success it caches the raw data,
 * parses the list and refreshes the adapter. Either way it calls finishRefresh under the
 * updtimePer key.
 */
package com.garvario.hd;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class ListDataCallback implements LoadCallback {
    final PerformanceFragment owner;

    ListDataCallback(PerformanceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onFailure() {
        owner.listView.finishRefresh(true, "updtimePer");
    }

    @Override
    public void onLoaded(String cacheData, String listData) {
		// Page 1 was just reloaded, so the next page to fetch is reset to 2.
		AppHelper.getInstance().setIntPref("perpage", 2);
        owner.needRefresh = true;
		owner.savePref(owner.cacheKey, cacheData);
        owner.parseResult(listData);
        owner.refreshAdapter();
        owner.listView.finishRefresh(false, "updtimePer");
    }
}
