/*
 * Background first load for LifeSpecialActivity, where doLoad runs loadData and reports OK or
 * FAILED. An HttpException is logged with its stack and publishes the error string as progress
 * before failing. A SigningException only prints its stack trace and fails, with no progress
 * message.
 */
package com.garvario.life;

import android.util.Log;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class SpecialInitTask extends AsyncLoadTask {
  private String message;
  final LifeSpecialActivity activity;
  
  SpecialInitTask(LifeSpecialActivity activity) {
    this.activity = activity;
    message = activity.getString(R.string.loaddata);
  }

  @Override
  protected TaskResult doLoad(RequestParams... requestParamsArray) {
    try {
      activity.loadData();
    } catch (HttpException httpException) {
       Log.e("BaseActivity", httpException.getMessage(), httpException);
		  message = activity.getString(R.string.res); 
      publishProgress(new String[]{ message });
      return TaskResult.FAILED;
    } catch (SigningException e) {
        e.printStackTrace();
        return TaskResult.FAILED;
      }

    return TaskResult.OK;
  }
}
