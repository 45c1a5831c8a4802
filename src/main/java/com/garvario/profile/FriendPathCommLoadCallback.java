/*
 * Listens to the first page load of the comment screen. onTaskStart shows a loading message. On
 * success the parsed comments are bound to the list, with a paging footer added when more than one
 * page exists. When the page just loaded is page 1, a forced ListLoader reload of page 1 under
 * cacheKey is also queued.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class FriendPathCommLoadCallback extends AbstractTaskListener {
    final FriendPathCommActivity activity;

    FriendPathCommLoadCallback(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        if (taskresult == TaskResult.OK) {
            activity.updateCommentList();
            // The footer is added before setAdapter is called, and only when pageCount exceeds
            // one.
            if (activity.pageCount > 1)
                activity.listView.addFooterView(activity.footerView);
            activity.listView.setAdapter(activity.commentAdapter);
            activity.commentAdapter.setItems(activity.comments, activity.relatedFlag);
            activity.hideLoading();
            if (activity.page == 1)
                ListLoader.getInstance().load(activity.cacheKey, FriendPathCommActivity.pageUrl(activity, 1), true, activity.refreshCallback);
            // Saves page plus one under the shared "page" preference, so page 1 stores 2.
            AppHelper.getInstance().setIntPref("page", 1 + activity.page);
            return;
        } else {
            // Any result other than OK shows the load-failure string in place of the list.
            activity.showLoadingError(activity.getString(R.string.msg_load_fail));
            return;
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask asyncloadtask, Object obj) {
    }

    @Override
    public void onTaskStart(AsyncLoadTask asyncloadtask) {
        activity.showLoading(activity.getString(R.string.getting_text));
    }
}
