/*
 * Ends a load-more request on the footprint list. The loading bar is hidden either way. On success
 * the adapter is rebound to pathList and page plus one is saved; on failure only the progress
 * notice is hidden.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class FriendPathLoadMoreCallback extends AbstractTaskListener {
    final FriendPathActivity activity;

    FriendPathLoadMoreCallback(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        activity.loadingBar.setVisibility(View.INVISIBLE);
        if (taskresult == TaskResult.OK) {
            // Once replyPage equals pageCount, the footer view loadingView2 is removed, which ends
            // further paging.
            if (activity.pageCount == activity.replyPage)
                activity.listView.removeFooterView(activity.loadingView2);
            activity.adapter.setData(activity.pathList, activity.isRelated, activity.openDirectly);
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
