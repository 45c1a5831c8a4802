/*
 * Handles the end of a load-more task for the timesheet list. The footer's progress bar is hidden
 * whatever the result. A success refreshes the header and list and advances the "page" preference,
 * and a failure shows the task's message as a toast.
 */
package com.garvario.train;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class TimesheetMoreCallback extends AbstractTaskListener {
	final TrainTimesheetActivity activity;

	TimesheetMoreCallback(TrainTimesheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object progress) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		this.activity.footerProgressBar.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			this.activity.updateResultHeader();
			// The footer is removed once currentPage equals pageCount. For example, pageCount 3
			// with currentPage 3 removes it, while currentPage 2 keeps it.
			if (this.activity.pageCount == this.activity.currentPage) {
				this.activity.resultListView
						.removeFooterView(this.activity.footerView);
			}
			this.activity.resultAdapter.notifyDataSetChanged();
			AppHelper.getInstance().setIntPref("page",
					this.activity.pageNumber + 1);
		} else {
			// The task is cast to LoadMoreTimesheetTask, so this listener must only be attached to
			// that task type.
			Notifier.create(1, this.activity).showToast(
					((LoadMoreTimesheetTask) task).getMessage());
		}
	}
}
