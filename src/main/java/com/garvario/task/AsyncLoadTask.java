/*
 * Base for background loads. doInBackground casts its arguments to a RequestParams array, so
 * callers must pass one, and runLoad runs the subclass's doLoad and then reports progress 99 to
 * the UI callback. onPreExecute, onProgressUpdate, onPostExecute and onCancelled forward to the
 * TaskListener and UiCallback when they are set. As an Observer, the task cancels itself when a
 * TaskObservable broadcasts CANCEL_SIGNAL; cancel(true) interrupts the worker, and AsyncTask then
 * calls onCancelled instead of onPostExecute, so listeners get onTaskCancel rather than onTaskEnd.
 */
package com.garvario.task;

import android.os.AsyncTask;

import java.util.Observable;
import java.util.Observer;

/**
 * Abstract base class for async task
 */
public abstract class AsyncLoadTask  extends AsyncTask implements Observer {
	private TaskListener listener = null;
	private UiCallback uiCallback = null;
	private boolean cancelable = true;
	
	/**
	 * Start and run the loading task using params. Override this.
	 * 
	 * @param params
	 *            Request params for the load process
	 * @return Generic return result TaskResult
	 */
	protected abstract TaskResult doLoad(RequestParams... params);

	protected void finishLoad(TaskResult result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onTaskEnd(this, result);
		}
		if (this.uiCallback != null) {
			this.uiCallback.hideProgress("");
		}
	}
	
	public void setTaskListener(TaskListener listener) {
		this.listener = listener;
	}
	
	protected TaskResult runLoad(RequestParams... params) {
		TaskResult r = doLoad(params);
		if (this.uiCallback != null) {
			uiCallback.updateProgress(Integer.valueOf(99));
		}
		return r;		
	}
	
	@Override
	protected Object doInBackground(Object... objects) {
		return runLoad((RequestParams[]) objects);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.onTaskCancel(this);
		}
	}
	
	@Override
	protected void onPostExecute(Object o) {
		finishLoad((TaskResult) o);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onTaskStart(this);
		}
		
		if (this.uiCallback != null) {
			this.uiCallback.showStart("");
		}
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);

		if (listener != null) {
			if (values != null && values.length > 0) {
				listener.onTaskProgress(this, values[0]);
			}
		}

		if (this.uiCallback != null) {
			this.uiCallback.updateProgress(values[0]);
		}
	}
	
	@Override
	public void update(Observable observable, Object signal) {
		// Broadcasts reaching tasks that already finished or were never started are ignored; only
		// a running task is cancelled.
		if (TaskObservable.CANCEL_SIGNAL == (Integer) signal && (cancelable) && (this.getStatus() == Status.RUNNING)) {
			cancel(true);
		}
	}
}
