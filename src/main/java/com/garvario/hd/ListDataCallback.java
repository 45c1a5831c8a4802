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
    public void onLoadStart() {
        owner.listView.updateRefreshTime(true, "updtimePer");
    }

    @Override
    public void onLoadSuccess(String cacheData, String listData) {
		// A fresh page-1 result resets the next page to fetch to 2.
		AppHelper.getInstance().setIntPref("page", 2);
        owner.needRefresh = true;
		// The raw cacheData is stored under cacheKey. Only listData is parsed into items.
		owner.saveCache(owner.cacheKey, cacheData);
        owner.parseData(listData);
        owner.refreshAdapter();
        owner.listView.updateRefreshTime(false, "updtimePer");
    }
}
