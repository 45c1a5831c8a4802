/*
 * Background task that runs HistroyTicketActivity.buildHistoryList and returns OK, or FAILED when
 * that call throws an HTTP or signing error.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class TicketLoadTask extends AsyncLoadTask {

	final HistroyTicketActivity activity;
	private String message;

	TicketLoadTask(final HistroyTicketActivity activity) {
		super();
		this.activity = activity;
		message = activity.getString(R.string.login_progress);
	}

	@Override
	protected TaskResult doLoad(RequestParams... paramss) {
		try {
			activity.buildHistoryList();
		} catch (HttpException e) {
			// Both kinds of failure replace the login-progress text with the error string and
			// publish it before returning FAILED.
			message = activity.getString(R.string.error_exception);
			publishProgress(message);
			return TaskResult.FAILED;
		} catch (SigningException e) {

			e.printStackTrace();
			message = activity.getString(R.string.error_exception);
			publishProgress(message);
			return TaskResult.FAILED;
		}

		return TaskResult.OK;
	}

}
