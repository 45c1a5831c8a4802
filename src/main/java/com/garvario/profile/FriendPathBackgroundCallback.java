/*
 * Handles the reply to a cover-background update. When isUpdated accepts s1, the progress notice
 * is hidden, the bgimgurl value read from DataCache for s1 is saved under the snsbgimg preference,
 * and loadBackground is called after that save. Otherwise a failure toast is shown.
 */
package com.garvario.profile;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.LocationCallback;

class FriendPathBackgroundCallback implements LocationCallback {
    final FriendPathActivity activity;

    FriendPathBackgroundCallback(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onResult(String s, String s1) {
        if (DataService.getInstance().isUpdated(s1)) {
            Notifier.create(1, activity).hideProgress("");
            AppHelper.getInstance().setStringPref("snsbgimg", AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(s1, "bgimgurl")));
            activity.loadBackground();
            return;
        } else {
            Notifier.create(1, activity).showToast("\u66f4\u65b0\u80cc\u666f\u5931\u8d25!");
            return;
        }
    }
}
