/*
 * Reacts to a train-number load task for TrainCheciActivity. A loading view appears when the task
 * starts, progress is ignored, and on completion the result is either bound to the list or shown
 * as a retry error.
 */
package com.garvario.train;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class CheciLoadCallback extends AbstractTaskListener {
	final TrainCheciActivity activity;

	CheciLoadCallback(TrainCheciActivity activity) {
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
		// Any result other than OK, including the FAILED that LoadCheciTask returns, leads to the
		// retry error view.
		if (result == TaskResult.OK) {
			// bindAdapter runs before the list is given checiAdapter, so the list receives
			// whatever adapter bindAdapter leaves in place.
			this.activity.bindAdapter();
			this.activity.showEmptyIfNone();
			this.activity.listView.setAdapter(this.activity.checiAdapter);
			this.activity.checiAdapter.notifyDataSetChanged();
			this.activity.hideLoading();
		} else {
			this.activity.showLoadingError(this.activity
					.getString(R.string.LOADING_ERROR_RETRY));
		}
	}
}
