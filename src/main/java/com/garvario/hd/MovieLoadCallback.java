/*
 * Handles the cinema load task of a MovieCinemaActivity: on success the cinema adapter is cleared,
 * refilled by refreshCinemaList, attached and notified, then showCityChangeDialog receives "0" and
 * loading is hidden; failure shows a network error.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class MovieLoadCallback extends AbstractTaskListener {
	final MovieCinemaActivity activity;

	MovieLoadCallback(MovieCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {

			activity.cinemaAdapter.clear();
			activity.refreshCinemaList();
			activity.listView.setAdapter(activity.cinemaAdapter);

			activity.cinemaAdapter.notifyDataSetChanged();

			activity.showCityChangeDialog("0");
			activity.hideLoading();
		} else {// FAILED
			activity.showLoadingError(activity.getString(R.string.network_error_occurred));
		}
	}
}
