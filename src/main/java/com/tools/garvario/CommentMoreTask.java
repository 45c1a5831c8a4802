package com.tools.garvario;

import com.garvario.R;
import com.garvario.data.DataParseException;
import com.garvario.http.NetworkException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Background task that loads comments. A network or parse error makes it fail.
 */
class CommentMoreTask extends AsyncLoadTask {

	final CommentActivity activity;
	private String message;

	CommentMoreTask(CommentActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.init();
		} catch (NetworkException e) {
			message = activity.getString(R.string.dialog_msg_request_fail);
			// The network error text is sent as progress before FAILED is returned.
			publishProgress(message);
			return TaskResult.FAILED;
		} catch (DataParseException e) {
			// Parse errors are logged, and the task fails.
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}

}
