/*
 * Paging load for FriendPathReplyActivity: the same fetchPage call as FriendPathReplyLoadTask,
 * except that an HTTP failure is published without being logged.
 */
package com.garvario.profile;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class FriendPathReplyMoreTask extends AsyncLoadTask {

	/**
	 * Starts as the connection-wait text; only an HTTP failure replaces it.
	 */
	private String message;
	final FriendPathReplyActivity activity;

	FriendPathReplyMoreTask(FriendPathReplyActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.connection_wait_text);
	}

	/**
	 * Loads the page through the activity. An HttpException swaps the wait text for the
	 * request-failure text, publishes it as progress and returns FAILED.
	 */
	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.fetchPage();
		} catch (HttpException e) {
			message = activity.getString(R.string.dialog_msg_request_fail);
			this.publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			// A signing failure prints its trace and publishes nothing.
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		// Only a normal return from fetchPage reaches OK.
		return TaskResult.OK;
	}

}
