/*
 * Runs TrainCheciActivity.init as the work of a load task and maps its failures to
 * TaskResult.FAILED, which CheciLoadCallback turns into the retry error view.
 */
package com.garvario.train;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoadCheciTask extends AsyncLoadTask {
	final TrainCheciActivity activity;
	private String message;

	LoadCheciTask(TrainCheciActivity activity) {
		this.activity = activity;
		this.message = this.activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		TaskResult result = TaskResult.OK;
		try {
			this.activity.init();
		} catch (HttpException e) {
			// An HTTP failure also publishes the loading-error text as progress; a signing failure
			// only prints its stack trace and publishes nothing.
			this.message = this.activity
					.getString(R.string.LOADING_ERROR);
			publishProgress(this.message);
			result = TaskResult.FAILED;
		} catch (SigningException e) {
			e.printStackTrace();
			result = TaskResult.FAILED;
		}
		return result;
	}

}
