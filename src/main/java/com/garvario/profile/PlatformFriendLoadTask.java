/*
 * Background task that fetches friends from a social site through the activity and turns the
 * result into OK or FAILED.
 */
package com.garvario.profile;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class PlatformFriendLoadTask extends AsyncLoadTask {
    private String errorMessage;

    PlatformFriendLoadTask(ShowFriendFromPlatformActivity activity) {
        this.activity = activity;
        this.errorMessage = this.activity.getString(R.string.commit_error_msg);
    }

    final ShowFriendFromPlatformActivity activity;

    @Override
    protected TaskResult doLoad(final RequestParams... params) {
        // HTTP errors publish the refresh-failed text as progress. Signing errors only print a
        // trace, so no message reaches the listener and errorMessage keeps the commit error
        // default.
        try {
            this.activity.fetchFriends();
        } catch (HttpException e) {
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
