/*
 * Background load for HistroyLifeActivity that runs activity.buildGroups and maps its outcome to a
 * TaskResult.
 */
package com.tools.garvario;

import android.util.Log;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class HistoryLoadTask extends AsyncLoadTask {
	final HistroyLifeActivity activity;
	private String errorMessage;

	HistoryLoadTask(final HistroyLifeActivity activity) {
		super();
		this.activity = activity;
		// errorMessage starts as the connection-wait text and is only replaced on an
		// HttpException.
		this.errorMessage = activity.getString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) {
		try {
			activity.buildGroups();
		} catch (HttpException e) {
			Log.e("BaseActivity", e.getMessage(), e);
			errorMessage = activity.getString(R.string.dialog_msg_request_fail);
			publishProgress(errorMessage);
			return TaskResult.FAILED;
		} catch (SigningException e) {
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}
}
