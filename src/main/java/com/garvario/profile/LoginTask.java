/*
 * Runs the login call on the task thread and turns its exceptions into a TaskResult. An HTTP
 * failure sets a message, which is the order-error text for an API error and the request-fail text
 * otherwise, and publishes it as progress. A signing failure only prints the stack trace.
 */
package com.garvario.profile;

import com.garvario.http.ApiException;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoginTask extends AsyncLoadTask
{
  LoginActivity activity;
  private String message;

  @Override
  protected TaskResult doLoad(RequestParams... paramArrayOfRequestParams)
  {
    try
    {
      this.activity.authenticate();
    }
    catch (HttpException localHttpException)
    {
      if ((localHttpException instanceof ApiException))
        this.message = this.activity.getString(R.string.order_error);
      else
        this.message = this.activity.getString(R.string.dialog_msg_request_fail);
      // Published so that the listener can show the text; getMessage returns the same value later.
      publishProgress(this.message);
      return TaskResult.FAILED;
    }
    catch (SigningException localSigningException)
    {
      // This path leaves message unchanged and publishes nothing.
      localSigningException.printStackTrace();
      return TaskResult.FAILED;
    }
    return TaskResult.OK;
  }

  public String getMessage()
  {
    return this.message;
  }
}
