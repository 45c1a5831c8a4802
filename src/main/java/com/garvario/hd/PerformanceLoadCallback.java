/*
 * Handles the first load task of a PerformanceActivity. Start shows loading. Success sets up the
 * spinners once, refreshes and attaches the adapter with a footer when there are several pages,
 * ends the refresh, starts a background page-1 load through ListLoader and stores page + 1 as
 * perpage. Failure shows a network error.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class PerformanceLoadCallback extends AbstractTaskListener {
	final PerformanceActivity activity;

	PerformanceLoadCallback(PerformanceActivity activity) {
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
			// lastIndex of -1 marks the first successful load; a non-empty expertTime or
			// expertType then clears the matching ignore flag.
			if (activity.lastIndex == -1) {
				activity.setupSpinners();
				activity.lastIndex = 0;
				if (!activity.expertTime.equals(""))
					activity.ignoreTimeSelect = false;
				if (!activity.expertType.equals(""))
					activity.ignoreTypeSelect = false;
			}

			activity.refreshAdapter();
			if (activity.pageCount > 1)
				activity.listView.addFooterView(activity.footerView);
			activity.listView.setAdapter(activity.adapter);

			activity.listView.finishRefresh(true, "updtimePer");
			activity.hideLoading();

			ListLoader.getInstance().load(activity.cacheKey,
					activity.buildUrl(1), false, activity.refreshListener);
			AppHelper.getInstance().setIntPref("perpage", activity.page + 1);
		} else {// FAILED
			activity.showLoadingError(activity.getString(R.string.network_error_occurred));
		}
	}
}
