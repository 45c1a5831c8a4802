/*
 * Drives the UI around the first page load: it shows a loading message on start, and on success
 * sets up the list and starts a background refresh of page 1.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

/**
 * Task callback for the first page load of {@link LexActivity}
 *
 */
class LexFirstPageListener extends AbstractTaskListener {
    final LexActivity activity;

    LexFirstPageListener(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        activity.showLoading(activity.getString(R.string.loading));
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object args) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            // selectedIndex -1 marks the first successful load, so the filter spinners are built
            // once and later loads skip this block.
            if (activity.selectedIndex == -1) {
                activity.setupFilterSpinners();
                activity.selectedIndex = 0;
                // A stored time or type filter clears the matching skip flag.
                if (!activity.time.equals(""))
                    activity.skipTimeReload = Boolean.FALSE;
                if (!activity.type.equals(""))
                    activity.skipTypeReload = Boolean.FALSE;
            }
            activity.refreshAdapter();
            // The load-more footer is added only when there is more than one page and must be in
            // place before the adapter is set.
            if (activity.pageCount > 1) activity.listView.addFooterView(activity.footerView);
            activity.listView.setListAdapter(activity.adapter);
            activity.listView.finishRefresh(true, "updtimeLex");
            activity.hideLoading();
            // After showing the current data, page 1 is fetched again through ListLoader, and its
            // result goes to locationCallback.
            ListLoader.getInstance().load(activity.cachePrefix, activity.buildUrl(1), Boolean.FALSE, activity.locationCallback);
            // Advances the stored page so the next load requests the following page, for example
            // from 1 to 2.
            AppHelper.getInstance().setIntPref("page", activity.page + 1);
        } else {
            activity.showLoadingError(activity.getString(R.string.paging_error));
        }
    }
}
