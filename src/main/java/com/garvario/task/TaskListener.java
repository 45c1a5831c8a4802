/*
 * Callbacks an AsyncLoadTask fires on start, progress, end with a TaskResult, and cancel.
 */
package com.garvario.task;

public interface TaskListener {
	public void onTaskStart(AsyncLoadTask task);
	public void onTaskEnd(AsyncLoadTask task, TaskResult result);
	public void onTaskProgress(AsyncLoadTask task, Object o);
	public void onTaskCancel(AsyncLoadTask task);
}
