/*
 * Background task that loads friends through the activity's fetchFriends. It returns OK when the
 * call completes and FAILED when it throws.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ShowFriendFromPlatformTask extends AsyncLoadTask {

	private String message;
	final ShowFriendFromPlatformActivity activity;

	ShowFriendFromPlatformTask(ShowFriendFromPlatformActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.fetchFriends();
		} catch (HttpException e) {
			Log.e("BaseActivity", e.getMessage(), e);
			// An HTTP failure logs the error, swaps message for the request-failure text and
			// publishes that text as progress.
			message = activity.getString(R.string.dialog_msg_request_fail);
			this.publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			// A signing failure prints its stack trace and publishes nothing, so message keeps the
			// connection-wait text.
			e.printStackTrace();
			return TaskResult.FAILED;
		}

		return TaskResult.OK;
	}

}
