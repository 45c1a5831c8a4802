/*
 * Drives the filter screen around a load task: it shows a loading message at the start, and at the
 * end it shows either the rebuilt list or an error message.
 */
package com.garvario.hotel;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class FilterTaskCallback extends AbstractTaskListener {
	final HotelFilterActivity activity;

	FilterTaskCallback(HotelFilterActivity act) {
		this.activity= act;
	}
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.getting_text));
	}
	public void onTaskProgress(AsyncLoadTask task, Object message) {
		// do nothing
	}
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			// The adapter is refreshed and attached before expandGroup, because the group at index
			// sortMode must exist in the attached adapter to expand.
			activity.refreshAdapter();
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			activity.listView.expandGroup(activity.sortMode);
			activity.hideLoading();
		} else {
			activity.showLoadingError(activity.getString(R.string.http_error));
		}
	}

}
