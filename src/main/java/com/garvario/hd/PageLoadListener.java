/*
 * Handles the end of a next-page load for PerformanceFragment. The progress bar is hidden whatever
 * the result. On success the list is refreshed and the next page number stored; on failure the
 * notifier's progress is hidden.
 */
package com.garvario.hd;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;

class PageLoadListener extends AbstractTaskListener {
    final PerformanceFragment owner;

    PageLoadListener(PerformanceFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        owner.progressBar.setVisibility(View.INVISIBLE);
        if (result == TaskResult.OK) {
            // Once the current page is the last one, the footer is removed so no further page is
            // offered.
            if (owner.pageCount == owner.currentPageNo) {
                owner.listView.removeFooterView(owner.footerView);
            }
			owner.refreshAdapter();
			AppHelper.getInstance().setIntPref("perpage", owner.page+1);
        } else {
			Notifier.create(1, GarvarioApp.instance.getApplicationContext()).hideProgress("");
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {
    }
}
