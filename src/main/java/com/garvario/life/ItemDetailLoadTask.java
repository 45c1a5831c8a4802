/*
 * Background load for LifeItemDetailActivity, where doLoad runs the activity's loadPage and maps
 * the outcome to a TaskResult. An HttpException publishes the error string as progress and returns
 * FAILED. A SigningException only prints its stack trace and returns FAILED, with no progress
 * message.
 */
package com.garvario.life;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ItemDetailLoadTask extends AsyncLoadTask {
  private String message;
  final LifeItemDetailActivity activity;
  
  ItemDetailLoadTask(LifeItemDetailActivity activity) {
    this.activity = activity;
    message = activity.getString(R.string.loaddata);
  }

  @Override
  protected TaskResult doLoad(RequestParams... requestParamsArray) {
    try {
      activity.loadPage();
    } catch (HttpException httpException) {
	  message= activity.getString(R.string.res);
      publishProgress(new String[]{ message });
      return TaskResult.FAILED;
    } catch (SigningException e) {
        e.printStackTrace();
        return TaskResult.FAILED;
      }

    return TaskResult.OK;
  }
}
