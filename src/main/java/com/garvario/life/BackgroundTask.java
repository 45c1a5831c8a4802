/*
 * Runs the activity's page fetch as a load task and reports the outcome as a TaskResult. A
 * successful fetchPage gives OK. An HTTP failure is logged under the activity's tag, its status
 * text becomes http_error and is published as progress, and it gives FAILED. A signing failure
 * gives FAILED with no status update.
 */
package com.garvario.life;

import android.util.Log;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class BackgroundTask extends AsyncLoadTask {
    BackgroundTask(LifeItemActivity activity) {
        this.activity = activity;
        // The status text stays as the initializing string until an HTTP error replaces it.
        statusText = activity.getString(R.string.initializing);
    }

    @Override
    protected TaskResult doLoad(RequestParams... paramArrayOfRequestParam) {
        try {
            this.activity.fetchPage();
            return TaskResult.OK;
        } catch (HttpException localHttpException) {
            Log.e(activity.logTag, localHttpException.getMessage(), localHttpException);
            this.statusText = activity.getString(R.string.http_error);
            publishProgress(new String[] { this.statusText });
            return TaskResult.FAILED;
        } catch (SigningException localSigningException) {
            localSigningException.printStackTrace();
            return TaskResult.FAILED;
        }

    }

    final LifeItemActivity activity;
    private String statusText;
}
