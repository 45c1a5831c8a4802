/*
 * Runs TuanActivity.fetchPage as the work of the first or refreshed load and returns OK or FAILED
 * to TuanLoadCallback. HTTP and signing failures are both logged under the activity's logTag, and
 * the loading-error text is published as progress, which TuanLoadCallback's empty onTaskProgress
 * does not display.
 */
package com.garvario.tuan;

import android.util.Log;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoadTuanTask extends AsyncLoadTask {
	final TuanActivity activity;
	private String message;

	LoadTuanTask(TuanActivity activity) {
		this.activity = activity;
		this.message = this.activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		TaskResult result = TaskResult.OK;
		try {
			this.activity.fetchPage();
		} catch (HttpException e) {
			Log.e(this.activity.logTag, e.getMessage(), e);
			this.message = this.activity.getString(R.string.LOADING_ERROR);
			publishProgress(this.message);
			result = TaskResult.FAILED;
		} catch (SigningException e) {
			Log.e(this.activity.logTag, e.getMessage(), e);
			this.message = this.activity.getString(R.string.LOADING_ERROR);
			publishProgress(this.message);
			result = TaskResult.FAILED;
		}
		return result;
	}
}
