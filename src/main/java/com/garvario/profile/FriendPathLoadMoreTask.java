/*
 * Background load for FriendPathActivity: doLoad calls its fetchPage and reports OK when it
 * returns, FAILED on HttpException or SigningException.
 */
package com.garvario.profile;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class FriendPathLoadMoreTask extends AsyncLoadTask
{
  final FriendPathActivity activity;
  /**
   * Holds the connection-wait text from construction until an HTTP failure swaps in the
   * request-failure text.
   */
  private String message;

  FriendPathLoadMoreTask(FriendPathActivity paramFriendPathActivity)
  {
    this.activity = paramFriendPathActivity;
    this.message = paramFriendPathActivity.getString(R.string.connection_wait_text);
  }

  @Override
  protected TaskResult doLoad(RequestParams... paramArrayOfRequestParams)
  {
    try
    {
      // Unlike the sibling tasks, an HTTP failure here is not logged; only its message is
      // published.
      this.activity.fetchPage();
    }
    catch (HttpException localHttpException)
    {
      // The swap happens before publishing, so progress carries the failure text.
      this.message = this.activity.getString(R.string.dialog_msg_request_fail);
      publishProgress(this.message);
      return TaskResult.FAILED;
    }
    catch (SigningException localSigningException)
    {
      // A signing failure prints its trace and returns FAILED without publishing.
      localSigningException.printStackTrace();
      return TaskResult.FAILED;
    }
    return TaskResult.OK;
  }
}
