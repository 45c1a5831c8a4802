/*
 * Background task that runs the activity's fetchPage and reports OK when it returns. An
 * HttpException swaps in the network-problem string and publishes it as progress; a
 * SigningException only prints its stack trace. Both report FAILED.
 */
package com.garvario.destticket;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class DestTicketLoadTask extends AsyncLoadTask {
  final DestTicketActivity activity;
  private String message;

  DestTicketLoadTask(DestTicketActivity activity) {
    super();
    this.activity = activity;

    this.message = activity.getString(R.string.loading);
  }

  @Override
  protected TaskResult doLoad(RequestParams... params) {
    try {
      activity.fetchPage();
      return TaskResult.OK;
    } catch (HttpException e) {
      this.message = activity.getString(R.string.network_problem);
      this.publishProgress(this.message);
      return TaskResult.FAILED;
    } catch (SigningException e) {
    	e.printStackTrace();
    	return TaskResult.FAILED;
	}
  }
}
