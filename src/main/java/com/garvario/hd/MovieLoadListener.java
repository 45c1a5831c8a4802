/*
 * Handles the first load of MovieActivity. It shows a loading message on start. On success it
 * binds the adapter, ends the refresh state and restores the saved scroll position, then requests
 * page 1 again through ListLoader with the activity's pageHelper. A failed load shows an error
 * instead.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.ListLoader;

class MovieLoadListener extends AbstractTaskListener {
    final MovieActivity activity;

    MovieLoadListener(MovieActivity movieActivity) {
        super();
        activity = movieActivity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        activity.showLoading(activity.getString(R.string.getting_text));
    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            activity.refreshAdapter();
            activity.listView.setListAdapter(activity.listAdapter);
            activity.listView.finishRefresh(true, activity.laterMode? "updtimeLaterMovie" : "updtimeMovie");
            // With laterMode set, the selection comes from nowShowingIndex; otherwise it comes
            // from laterIndex.
            if (activity.laterMode) {
                activity.listView.setSelection(activity.nowShowingIndex);
            } else {
                activity.listView.setSelection(activity.laterIndex);
            }
            activity.hideLoading();
            ListLoader.getInstance().load(activity.cacheKey, activity.buildUrl(1), false, activity.pageHelper);
        } else {
            activity.showLoadingError(activity.getString(R.string.msg_load_fail));
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {
    }
}
