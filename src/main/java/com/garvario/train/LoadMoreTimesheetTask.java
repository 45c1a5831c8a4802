/*
 * AsyncLoadTask for TrainTimesheetActivity: doLoad calls init, returns OK or FAILED, and keeps a
 * message that getMessage exposes.
 */
package com.garvario.train;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Background load for the timesheet screen. All fetching is done by the activity's init.
 */
class LoadMoreTimesheetTask extends AsyncLoadTask {
	final TrainTimesheetActivity activity;
	private String message;

	LoadMoreTimesheetTask(TrainTimesheetActivity activity) {
		this.activity = activity;
		// The wait text stays as the message after a success or a signing failure.
		this.message = this.activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		// Starts as OK; only the catch blocks change it.
		TaskResult result = TaskResult.OK;
		try {
			this.activity.init();
		} catch (HttpException e) {
			// An HTTP failure replaces the message, publishes it and marks the task FAILED.
			// getMessage hands this text to the callback.
			this.message = this.activity
					.getString(R.string.LOADING_ERROR);
			publishProgress(this.message);
			result = TaskResult.FAILED;
		} catch (SigningException e) {
			// A signing failure prints its trace without publishing progress.
			e.printStackTrace();
			result = TaskResult.FAILED;
		}
		return result;
	}

	public String getMessage() {
		return this.message;
	}
}
