/*
 * Handles the server reply to a posted comment. isUpdated on the reply text s1 picks the branch.
 * On success the input, adapter, cached page 1 and the app-wide refresh flag are all updated; on
 * failure only a toast appears.
 */
package com.garvario.profile;

import com.garvario.service.DataService;
import com.garvario.task.Notifier;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ListLoader;
import com.garvario.util.LocationCallback;

class CommentSubmitCallback implements LocationCallback {
    final FriendPathCommActivity activity;

    CommentSubmitCallback(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onResult(String s, String s1) {
        // The first argument s is not read; success depends only on what isUpdated reports for s1.
        if (DataService.getInstance().isUpdated(s1)) {
            Notifier.create(1, activity).hideProgress("");
            // On success the input is cleared, the list redrawn, page 1 force-reloaded and
            // needRefresh set on the app.
            activity.showToast("评论成功");
            activity.inputText.setText("");
            activity.commentAdapter.setItems(activity.comments, activity.relatedFlag);
            ListLoader.getInstance().load(activity.cacheKey, FriendPathCommActivity.pageUrl(activity, 1), true, activity.refreshCallback);
            GarvarioApp.instance.needRefresh = true;
            return;
        } else {
            Notifier.create(1, activity).showToast("评论失败");
            return;
        }
    }
}
