package com.garvario.life;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class RefreshListener implements LoadCallback {
    @Override
    public void onLoaded(String code, String result) {
        activity.loaded = true;
        // A refresh restarts at page 1, so the stored "page" becomes 2, the next page to fetch.
        activity.pageIndex = 1;

        // The response code is saved under the rootName key.
        activity.setAppPref(activity.rootName, code);
        AppHelper.getInstance().setIntPref("page", activity.pageIndex + 1);
        activity.parseResult();
        activity.listAdapter.update(activity.shopList, activity.resultMap, activity.rootName,
                activity.mapData, false);
        activity.loadShopInfo();
        // onStart calls finishRefresh with true, and a finished load calls it with false.
        activity.listView.finishRefresh(false, "updtimeLife");
    }

    @Override
    public void onStart() {
        this.activity.listView.finishRefresh(true, "updtimeLife");
    }

    RefreshListener(LifeItemActivity activity) {
        this.activity = activity;
    }

    final LifeItemActivity activity;

}
