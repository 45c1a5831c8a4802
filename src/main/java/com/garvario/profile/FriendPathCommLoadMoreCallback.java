/*
 * Finishes a load-more request on the comment screen. The footer spinner is hidden in both
 * outcomes. On success the adapter is rebound to the grown comment list and page plus one is
 * saved; on failure only the progress notice is hidden.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class FriendPathCommLoadMoreCallback extends AbstractTaskListener {
    final FriendPathCommActivity activity;

    FriendPathCommLoadMoreCallback(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        activity.footerProgress.setVisibility(View.INVISIBLE);
        if (taskresult == TaskResult.OK) {
            // When the page counter ppage equals pageCount, the footer is dropped, so scrolling to
            // the end no longer starts another load.
            if (activity.pageCount == activity.ppage)
                activity.listView.removeFooterView(activity.footerView);
            activity.commentAdapter.setItems(activity.comments, activity.relatedFlag);
            AppHelper.getInstance().setIntPref("page", 1 + activity.page);
            return;
        } else {
            Notifier.create(1, activity).hideProgress("");
            return;
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask asyncloadtask, Object obj) {
    }
}
