/*
 * Background load of a further page for LifeSpecialActivity, using the same loadData as the first
 * load. needReset is set false before this task is created, so the parsed page is appended. Either
 * HttpException or SigningException publishes the error string as progress and returns FAILED.
 */
package com.garvario.life;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class SpecialMoreTask extends AsyncLoadTask {
  private String message;
  final LifeSpecialActivity activity;
  
  SpecialMoreTask(LifeSpecialActivity activity) {
    this.activity = activity;
    message = activity.getString(R.string.loaddata);
  }

  @Override
  protected TaskResult doLoad(RequestParams... requestParamsArray) {
    try {
      activity.loadData();
    } catch (HttpException httpException) {
	  message= activity.getString(R.string.res);
      publishProgress(new String[]{ message });
      return TaskResult.FAILED;
    } catch (SigningException e) {
        e.printStackTrace();
        message= activity.getString(R.string.res);
        publishProgress(new String[]{ message });
        return TaskResult.FAILED;
      }

    return TaskResult.OK;
  }
}
