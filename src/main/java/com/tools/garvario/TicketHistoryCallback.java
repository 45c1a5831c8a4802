/*
 * Listens to a history load task with a loading message at start and an error message for any
 * result other than OK. On success it refreshes the activity's adapter, binds it to the list,
 * notifies it so rows redraw, and hides loading; progress is ignored.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class TicketHistoryCallback extends AbstractTaskListener {

	final HistroyTicketActivity activity;

	TicketHistoryCallback(HistroyTicketActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshAdapter();
			activity.listView.setListAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			activity.hideLoading();
		} else {
			activity.showLoadingError(activity.getString(R.string.loading_error));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object ps) {
	}
}
