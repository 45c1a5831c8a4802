/*
 * Handles the first load task of a MovieFragment. Start shows loading. Success refreshes and
 * attaches the adapter, ends the refresh with the stamp key for the current mode, restores a saved
 * position and starts a background page-1 load through ListLoader. Failure shows a network error.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.ListLoader;

class MovieListLoadCallback extends AbstractTaskListener {
	final MovieFragment activity;

	MovieListLoadCallback(MovieFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getResString(R.string.loading));
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshAdapter();

			activity.listView.setAdapter(activity.listAdapter);

			activity.listView.finishRefresh(true, activity.laterMode ? "updtimeLaterMovie":"updtimeMovie");
			// laterMode chooses both the position restored and the preference key it is written
			// back under.
			if (activity.laterMode) {
				activity.listView.setSelection(activity.nowPos);
				activity.setIntPref(activity.laterKey, activity.nowPos);
			} else {
				activity.listView.setSelection(activity.laterPos);
				activity.setIntPref(activity.currKey, activity.laterPos);
			}
			activity.hideLoading();
			ListLoader.getInstance().load(activity.cacheKey,
					activity.buildUrl(1), false, activity.scrollListener);
		} else {// FAILED
			activity.showError(activity.getResString(R.string.network_error_occurred));
		}
	}
}
