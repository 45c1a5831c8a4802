/*
 * Runs the activity's fetchFromServer on the task thread and maps its outcome to a TaskResult. The
 * message starts as the connection-wait text. An HTTP failure is logged, and the message is then
 * set to the request-fail text and published as progress. A signing failure only prints the stack
 * trace, so the message is reached only through publishProgress.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ShowMyFriendTask extends AsyncLoadTask
{
  final ShowMyFriendActivity activity;
  private String message;

  ShowMyFriendTask(ShowMyFriendActivity paramShowMyFriendActivity)
  {
    this.activity = paramShowMyFriendActivity;
    this.message = paramShowMyFriendActivity.getString(R.string.connection_wait_text);
  }

  @Override
  protected TaskResult doLoad(RequestParams... paramArrayOfRequestParams)
  {
    try
    {
      this.activity.fetchFromServer();
    }
    catch (HttpException localHttpException)
    {
      // The log tag is fixed, whatever the activity.
      Log.e("BaseActivity", localHttpException.getMessage(), localHttpException);
      this.message = this.activity.getString(R.string.dialog_msg_request_fail);
      publishProgress(this.message);
      return TaskResult.FAILED;
    }
    catch (SigningException localSigningException)
    {
      localSigningException.printStackTrace();
      return TaskResult.FAILED;
    }
    return TaskResult.OK;
  }
}
