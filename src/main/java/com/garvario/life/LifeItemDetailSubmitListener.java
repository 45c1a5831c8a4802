/*
 * Reports the outcome of a shop-correction submission as a toast. It does so only while the
 * activity's pending flag is set. It reads updstatus from the response through DataCache: 1 shows
 * the success message and any other value shows the failure message.
 */
package com.garvario.life;

import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.LocationCallback;

class LifeItemDetailSubmitListener implements LocationCallback {
    final LifeItemDetailActivity activity;

    LifeItemDetailSubmitListener(LifeItemDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onResult(String request, String response) {
        if (activity.pending) {
            if (AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response, "updstatus")) == 1) {
                activity.showToast("提交成功");
            } else {
                activity.showToast("商家纠错提交失败");
            }
        }
    }
}
