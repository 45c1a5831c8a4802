/*
 * Background task that runs the activity's blocking fetchPage and maps the outcome to a
 * TaskResult: OK when it returns, and FAILED on an HttpException or a SigningException.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class FriendPathCommTask extends AsyncLoadTask {
    final FriendPathCommActivity activity;
    private String message;

    FriendPathCommTask(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
        message = activity.getString(R.string.connection_wait_text);
    }

    @Override
    protected TaskResult doLoad(RequestParams... requestParams) {
        try {
            activity.fetchPage();
        } catch (HttpException httpexception) {
            Log.e("BaseActivity", httpexception.getMessage(), httpexception);
            message = activity.getString(R.string.dialog_msg_request_fail);
            // Only the HTTP failure publishes a progress message; a signing failure prints the
            // stack trace and returns FAILED without one.
            publishProgress(message);
            return TaskResult.FAILED;
        } catch (SigningException signingexception) {
            signingexception.printStackTrace();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }
}
