/*
 * Runs TuanActivity.fetchPage for a request started by loadMore and hands the result to
 * TuanMoreCallback. An HTTP failure publishes the loading-error text as progress; a signing
 * failure only prints its stack trace; either returns FAILED.
 */
package com.garvario.tuan;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ReloadTuanTask extends AsyncLoadTask {
	final TuanActivity activity;
	private String message;

	ReloadTuanTask(TuanActivity activity) {
		this.activity = activity;
		this.message = this.activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		TaskResult result = TaskResult.OK;
		try {
			this.activity.fetchPage();
		} catch (HttpException e) {
			this.message = this.activity.getString(R.string.LOADING_ERROR);
			publishProgress(this.message);
			result = TaskResult.FAILED;
		} catch (SigningException e) {
			e.printStackTrace();
			result = TaskResult.FAILED;
		}
		return result;
	}
}
