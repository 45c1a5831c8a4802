/*
 * Wraps ImageActivity2.fetchPage in an AsyncLoadTask that reports OK or FAILED. It starts with the
 * login-progress text as its message, and only an HTTP failure replaces it with the
 * error-exception text and publishes that as progress.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Runs fetchPage off the UI thread for ImageActivity2.
 */
class ImageWaterfallMoreTask extends AsyncLoadTask {

	final ImageActivity2 activity;
	private String message;

	ImageWaterfallMoreTask(final ImageActivity2 activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.login_progress);
	}

	@Override
	protected TaskResult doLoad(RequestParams... paramss) {
		try {
			activity.fetchPage();
		} catch (HttpException e) {
			message = activity.getString(R.string.error_exception);
			publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {

			// A signing failure fails the task without publishing any message.
			e.printStackTrace();
			return TaskResult.FAILED;
		}

		return TaskResult.OK;
	}

}
