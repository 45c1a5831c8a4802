/*
 * Implements every TaskListener callback as a no-op, so subclasses override only the events they
 * need.
 */
package com.garvario.task;

public abstract class AbstractTaskListener implements TaskListener {

	@Override
	public void onTaskStart(AsyncLoadTask task) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object o) {
	}

	@Override
	public void onTaskCancel(AsyncLoadTask task) {
	}

}
