/*
 * Listener for the order list load. It shows a loading message at the start. On success the
 * activity builds its adapter, attaches it, ends the refresh state keyed "updtimeOrder" and hides
 * the loading message. On failure it shows the load-failure message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class OrderListCallback extends AbstractTaskListener {

	final OrderListActivity activity;

	OrderListCallback(OrderListActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.getting_text));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			
				// The adapter field is attached only after setupAdapter has run.
				activity.setupAdapter();

				activity.listView.setListAdapter(activity.adapter);
				activity.listView.finishRefresh(false,
						"updtimeOrder");
				activity.hideLoading();
		} else {
			activity.showLoadingError(activity
					.getString(R.string.msg_load_fail));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}
}
