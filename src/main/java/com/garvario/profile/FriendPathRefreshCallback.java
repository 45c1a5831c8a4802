/*
 * Listens to the initial load of the footprint list. It shows a loading message at start. On
 * success it rebuilds the adapter data, binds pathList, hides the loading view, saves page plus
 * one and reports counts. On failure it shows the load-failure message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class FriendPathRefreshCallback extends AbstractTaskListener {
    final FriendPathActivity activity;

    FriendPathRefreshCallback(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        if (taskresult == TaskResult.OK) {
            activity.refreshAdapter();
            // The paging footer is added only when there is more than one page and openDirectly is
            // false.
            if (activity.pageCount > 1 && !activity.openDirectly)
                activity.listView.addFooterView(activity.loadingView2);
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.setData(activity.pathList, activity.isRelated, activity.openDirectly);
            activity.hideLoading();
            // For page 1 the list is initialised again and a forced ListLoader reload of page 1 is
            // queued into refreshCallback.
            if (activity.page == 1) {
                activity.init();
                ListLoader.getInstance().load(activity.pathCacheKey, activity.buildUrl(1), true, activity.refreshCallback);
            }
            AppHelper.getInstance().setIntPref("page", 1 + activity.page);
            activity.reportCounts();
        } else {
            activity.showLoadingError(activity.getString(R.string.msg_load_fail));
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
