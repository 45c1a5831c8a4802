/*
 * Listens to a history load task with a loading message at start and an error message for any
 * result other than OK. On success it refreshes the activity's adapters, binds the flat and
 * expandable lists to them, calls the activity's init and hides loading; progress updates are
 * ignored.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class LifeHistoryCallback extends AbstractTaskListener{
	
	final HistroyLifeActivity activity;

	LifeHistoryCallback(HistroyLifeActivity activity) {
		super();
		this.activity = activity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onTaskProgress(AsyncLoadTask task, Object ps) {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshAdapters();
			activity.listView.setListAdapter(activity.adapter);
			activity.expandableListView.setAdapter(activity.expandableAdapter);
			activity.init();
			activity.hideLoading();
		} else {
			activity.showLoadingError(activity.getString(R.string.loading_error));
		}
	}

}
