/*
 * Handles the end of a first-page timesheet load for TrainTimesheetActivity. On success it builds
 * the result adapter, updates the header, adds the load-more footer when more than one page
 * exists, ends the refresh state, and stores the next value of the "page" preference. On failure
 * it shows the retry error.
 */
package com.garvario.train;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class TimesheetLoadCallback extends AbstractTaskListener {
	final TrainTimesheetActivity activity;

	TimesheetLoadCallback(TrainTimesheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		this.activity.showLoading(this.activity.getString(R.string.LOADING));
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object progress) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			// selectedIndex -1 marks the first successful load. The sort spinner is set up and the
			// index moved to 0, so later loads skip this unless the index returns to -1.
			if (this.activity.selectedIndex == -1) {
				this.activity.setupSortSpinner();
				this.activity.selectedIndex = 0;
			}
			this.activity.buildResultAdapter();
			this.activity.updateResultHeader();
			if (this.activity.pageCount > 1) {
				this.activity.resultListView
						.addFooterView(this.activity.footerView);
			}
			this.activity.resultListView
					.setListAdapter(this.activity.resultAdapter);
			this.activity.resultAdapter.notifyDataSetChanged();
			this.activity.resultListView.finishRefresh(false,
					"updtimeShike");
			this.activity.hideLoading();
			// For example, pageNumber 1 stores 2; TimesheetRefreshListener sets the preference
			// back to 1.
			AppHelper.getInstance().setIntPref("page",
					this.activity.pageNumber + 1);
		} else {
			this.activity.showLoadingError(this.activity
					.getString(R.string.LOADING_ERROR_RETRY));
		}
	}
}
