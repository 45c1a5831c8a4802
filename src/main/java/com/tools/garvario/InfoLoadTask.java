/*
 * Background task that runs InfoActivity.loadData and maps the outcome to a TaskResult: OK on
 * success, FAILED on an HTTP or signing error.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class InfoLoadTask extends AsyncLoadTask {

	final InfoActivity activity;
	private String message;

	InfoLoadTask(final InfoActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.login_progress);
	}

	@Override
	protected TaskResult doLoad(RequestParams... paramss) {
		try {
			activity.loadData();
		} catch (HttpException e) {
			// An HTTP failure replaces the progress text with the error string and publishes it; a
			// signing failure only prints the stack trace.
			message = activity.getString(R.string.error_exception);
			publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {

			e.printStackTrace();
			return TaskResult.FAILED;
		}

		return TaskResult.OK;
	}

}
