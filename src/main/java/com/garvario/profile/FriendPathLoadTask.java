/*
 * Background task that loads a page for the friend path screen through the activity's fetchPage
 * and reports OK or FAILED.
 */
package com.garvario.profile;

import android.util.Log;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class FriendPathLoadTask extends AsyncLoadTask {

    private String errorMessage;

    final FriendPathActivity activity;

    FriendPathLoadTask(FriendPathActivity activity) {
        this.activity = activity;
        this.errorMessage = this.activity.getString(R.string.commit_error_msg);
    }

    @Override
    protected TaskResult doLoad(final RequestParams... params) {
        // HTTP failures are logged under the BaseActivity tag and then publish the refresh-failed
        // text as progress. Signing failures print a trace and fail without publishing, which
        // leaves the default commit error text unsent.
        try {
            this.activity.fetchPage();
        } catch (HttpException e) {
            Log.e("BaseActivity", e.getMessage(), e);
            this.errorMessage = this.activity.getString(R.string.fresh_failed_msg);
            this.publishProgress(this.errorMessage);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

}
