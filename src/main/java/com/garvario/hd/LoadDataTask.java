/*
 * Background task for a PerformanceFragment that loads the current page and returns OK or FAILED.
 * An HttpException also publishes a loading-error message as progress, while a SigningException
 * only prints its stack trace.
 */
package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoadDataTask extends AsyncLoadTask {
	final PerformanceFragment activity;
	private String message;

	LoadDataTask(PerformanceFragment activity) {
	    this.activity = activity;
	    // message starts as the wait text and is replaced only on HttpException.
	    message = activity.getResString(R.string.connection_wait_text);
	}

	@Override
	protected TaskResult doLoad(RequestParams... params) 
	{
		try {
		      activity.loadCurrentPage();
		} catch (HttpException e) {
		      message = activity.getResString(R.string.loading_error);
		      publishProgress(message);
		      return TaskResult.FAILED;
		} catch (SigningException e) {
		      e.printStackTrace();
		      return TaskResult.FAILED;
		}
		return TaskResult.OK;
	}
}
