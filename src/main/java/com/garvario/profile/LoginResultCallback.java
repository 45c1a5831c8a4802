/*
 * Handles the app server's login reply. If the parser's status check against the signed-in id
 * fails, a failure dialog is shown. Otherwise the circle list is loaded into the activity's items,
 * the first entry supplies the background image and three new-item counters, and onLoginSuccess
 * receives the profile fields along with that image.
 */
package com.garvario.profile;

import java.util.Map;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

class LoginResultCallback implements LocationCallback {

    LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }
    final LoginActivity activity;
    @Override
    public void onResult(final String url, final String json) {
        if (!this.activity.parser.checkUpdateStatus(this.activity.shareManager.getId(), json)) {
            this.activity.showCityChangeDialog("登录失败");
        } else {
            // Only the first item is read. An empty list skips the counter preferences and leaves
            // sessionId unchanged, so onLoginSuccess still runs with its earlier value.
            DataService.getInstance().loadCircles(json, this.activity.items);
            if (this.activity.items.size() > 0) {
                this.activity.sessionId = AppHelper.getInstance().toTrimmedString(
                        ((Map) this.activity.items.get(0)).get("bgimg"));
                this.activity.setIntPref("NEWPATHCNT", AppHelper.getInstance().toInteger(
                        ((Map) this.activity.items.get(0)).get("newpathcnt")).intValue());
                this.activity.setIntPref("NEWREQCNT", AppHelper.getInstance().toInteger(
                        ((Map) this.activity.items.get(0)).get("newreqcnt")).intValue());
                this.activity.setIntPref("NEWREPLYCNT", AppHelper.getInstance().toInteger(

                        ((Map) this.activity.items.get(0)).get("newreplycnt")).intValue());
            }
            Notifier.create(1, this.activity).hideProgress("");
            this.activity.onLoginSuccess(this.activity.shareManager.getId(),this.activity.shareManager.getName(), this.activity.shareManager.getImageUrl(), this.activity.shareManager.getAvatarUrl(), this.activity.sessionId);

        }
    }

}
