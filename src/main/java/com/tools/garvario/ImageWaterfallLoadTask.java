/*
 * Runs the activity's fetchPage as a background load and maps its outcome to a TaskResult: OK when
 * it returns, FAILED on an HTTP or signing failure. Only the HTTP failure swaps in the
 * request-failed text and publishes it as progress.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ImageWaterfallLoadTask extends AsyncLoadTask {
	final ImageActivity2 activity;
	private String errorMessage;

	ImageWaterfallLoadTask(final ImageActivity2 activity) {
		super();
		this.activity = activity;
		// Default message, replaced only when the HTTP request fails.
		this.errorMessage = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.fetchPage();
		} catch (HttpException e) {
			errorMessage = activity.getString(R.string.dialog_msg_request_fail);
			// Publish the message before returning so progress listeners see it.
			publishProgress(errorMessage);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			// A signing failure publishes no progress, so listeners keep only the default waiting
			// text.
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}
}
