/*
 * Handles the first load of the special list. onTaskStart shows a loading message. On OK,
 * onTaskEnd rebuilds the data, adds the footer when groupIndex is above 1, sets and fills the
 * adapter, hides loading, requests page 1 again in the background on the first page and stores the
 * next page. Other results show the load error.
 */
package com.garvario.life;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class LifeSpecialFirstLoadCallback extends AbstractTaskListener {
    final LifeSpecialActivity activity;

    LifeSpecialFirstLoadCallback(LifeSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        activity.showLoading(activity.getString(R.string.str_loadinglife));
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            activity.refreshAdapter();
            // The footer is added before setAdapter, the same order the item list keeps.
            if (activity.groupIndex > 1) {
                activity.listView.addFooterView(activity.footerView);
            }
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.setData(activity.groupList,activity.childList);
            activity.hideLoading();
            if (activity.page == 1) {
                // The background page-1 result is delivered to the activity's loadListener, and
                // its cache is keyed by cacheKey.
                ListLoader.getInstance().load(activity.cacheKey, activity.buildUrl(1), false, activity.loadListener);
            }
            // Stores the next page to ask for: 2 after the first page.
            AppHelper.getInstance().setIntPref("page", activity.page + 1);
        } else {
            activity.showLoadingError(activity.getString(R.string.loaderror));
        }

    }
}
