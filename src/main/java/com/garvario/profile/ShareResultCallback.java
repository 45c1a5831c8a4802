/*
 * Handles the reply to a share request from the comment screen. An updated result hides progress,
 * shows a success toast and closes the screen; otherwise a failure toast is shown and the screen
 * stays open.
 */
package com.garvario.profile;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class ShareResultCallback implements LocationCallback {

    ShareResultCallback(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;
    @Override
    public void onResult(final String url, final String json) {
        if (DataService.getInstance().isUpdated(json)) {
            Notifier.create(1, this.activity).hideProgress("");

            this.activity.showToast("分享成功");
            this.activity.finish();
        } else {
            Notifier.create(1, this.activity).showToast("分享失败");
        }
    }

}
