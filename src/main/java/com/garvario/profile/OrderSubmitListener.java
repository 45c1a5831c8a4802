/*
 * Listener for the ticket submit task. It shows a loading message when the task starts. At the end
 * it calls onSubmitFailed when the result is OK, and otherwise shows the city change dialog with
 * the task's error message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class OrderSubmitListener extends AbstractTaskListener {

	final OrderTicketInfoSubmitActivity activity;

	OrderSubmitListener(OrderTicketInfoSubmitActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoadingMessage();
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.onSubmitFailed();
		} else {
			// The cast requires the task to be a TicketSubmitTask; any other type throws
			// ClassCastException here.
			activity.showCityChangeDialog(((TicketSubmitTask) task)
					.getErrorMessage());
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}

}
