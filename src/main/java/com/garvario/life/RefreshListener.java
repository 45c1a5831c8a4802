package com.garvario.life;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class RefreshListener implements LoadCallback {
    @Override
    public void onLoaded(String code, String result) {
        activity.resetOnLoad = true;
        // A refresh restarts at page 1, so the stored "page" becomes 2, the next page to fetch.
        activity.currentPage = 1;

        // The url of the refreshed page is kept under the rootName key, and its text is parsed.
        activity.setAppPref(activity.rootName, code);
        AppHelper.getInstance().setIntPref("page", activity.currentPage + 1);
        activity.pageResult = result;
        activity.parseResult();
        activity.listAdapter.update(activity.shopList, activity.promoteMap, activity.rootName,
                activity.extraMap, false);
        activity.loadShopInfo();
        // onFailure calls finishRefresh with true, and a finished load calls it with false.
        activity.listView.finishRefresh(false, "updtimeLife");
    }

    @Override
    public void onFailure() {
        this.activity.listView.finishRefresh(true, "updtimeLife");
    }

    RefreshListener(LifeItemActivity activity) {
        this.activity = activity;
    }

    final LifeItemActivity activity;

}
