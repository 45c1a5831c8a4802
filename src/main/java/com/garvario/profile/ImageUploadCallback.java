/*
 * Handles the server reply to an image upload from the comment screen. The small, medium and
 * original image URLs are read from the JSON into the activity, and the comment is posted only
 * when the small one is present.
 */
package com.garvario.profile;

import com.garvario.task.Notifier;
import com.garvario.util.DataCache;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

class ImageUploadCallback implements LocationCallback {

    ImageUploadCallback(SNSCommentActivity activity) {
        this.activity = activity;
    }
    final SNSCommentActivity activity;
    @Override
    public void onResult(final String url, final String json) {
        this.activity.smallImg = AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(json, "simgurl"));
        this.activity.mediumImg = AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(json, "mimgurl"));
        this.activity.originalImg = AppHelper.getInstance().toTrimmedString(DataCache.getInstance().getValue(json, "oimgurl"));
        // An empty small-image URL counts as a failed upload even if the other two are set, so
        // postComment is not called.
        if (!"".equals(this.activity.smallImg)) {
            Notifier.create(1, this.activity).hideProgress("");
            this.activity.postComment();
        } else {
            Notifier.create(1, this.activity).showToast("上传图片失败!");
        }
    }

}
