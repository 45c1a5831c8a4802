/*
 * Background load for FriendPathReplyActivity that maps fetchPage's outcome to OK or FAILED. Of
 * the two exceptions, only an HTTP failure is logged and published; a signing failure just prints
 * its trace.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Loads the reply page through the activity's fetchPage. The message keeps its constructor default
 * unless an HTTP failure replaces it.
 */
class FriendPathReplyLoadTask extends AsyncLoadTask
{
  /**
   * Set once at construction; it also supplies the strings for the message.
   */
  final FriendPathReplyActivity activity;
  private String message;

  FriendPathReplyLoadTask(FriendPathReplyActivity paramFriendPathReplyActivity)
  {
    this.activity = paramFriendPathReplyActivity;
    this.message = paramFriendPathReplyActivity.getString(R.string.connection_wait_text);
  }

  @Override
  protected TaskResult doLoad(RequestParams... paramArrayOfRequestParams)
  {
    try
    {
      this.activity.fetchPage();
    }
    catch (HttpException localHttpException)
    {
      // Logged under the tag "BaseActivity" with the exception attached, before the message is
      // replaced.
      Log.e("BaseActivity", localHttpException.getMessage(), localHttpException);
      this.message = this.activity.getString(R.string.dialog_msg_request_fail);
      // An HTTP failure publishes its message as progress before returning FAILED.
      publishProgress(this.message);
      return TaskResult.FAILED;
    }
    catch (SigningException localSigningException)
    {
      localSigningException.printStackTrace();
      return TaskResult.FAILED;
    }
    // Reached only when fetchPage returns normally.
    return TaskResult.OK;
  }
}
