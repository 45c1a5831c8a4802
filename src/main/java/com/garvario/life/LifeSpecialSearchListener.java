/*
 * Handles a fresh page-1 fetch of the special list. It resets page to 1, flags a reset, caches the
 * data under cacheKey, keeps extra as the response, saves 2 as the next page, reparses and rebinds
 * the adapter. Failures do nothing.
 */
package com.garvario.life;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class LifeSpecialSearchListener implements LoadCallback {

    final LifeSpecialActivity activity;

    LifeSpecialSearchListener(LifeSpecialActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onLoaded(String data, String extra) {
        activity.page = 1;
        activity.needReset = true;
        activity.setAppPref(activity.cacheKey, data);
        activity.response = extra;
        // page was set to 1 just above, so this always stores 2.
        AppHelper.getInstance().setIntPref("page", activity.page + 1);
        activity.parseResponse();
        activity.adapter.setData(activity.groupList,activity.childList);
    }
}
