/*
 * Handles completion of a load-more task for LexActivity. On success it shows the appended rows
 * and advances the stored page number. On failure it hides the progress through Notifier.
 */
package com.garvario.hd;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class LexMoreListener extends AbstractTaskListener {
    final LexActivity activity;

    LexMoreListener(LexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object args) {
    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        // The footer spinner is hidden first, whatever the result.
        activity.progressBar3.setVisibility(View.INVISIBLE);
        if (result == TaskResult.OK) {
            // Reaching the last page removes the footer, for example when pageCount 3 equals
            // currentPage 3.
            if (activity.pageCount == activity.currentPage)
                activity.listView.removeFooterView(activity.footerView);
            activity.adapter.setItems(activity.results);
            // Advances the stored page, so the next load-more call requests the following page.
            AppHelper.getInstance().setIntPref("page", activity.page + 1);
        } else {
            Notifier.create(1,
                    activity).hideProgress("");
        }
    }
}
