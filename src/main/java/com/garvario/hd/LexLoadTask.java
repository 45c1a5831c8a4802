/*
 * Background task that runs LexActivity.loadCurrentPage and maps its outcome to a TaskResult.
 */
package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LexLoadTask extends AsyncLoadTask {
    private String message;
    final LexActivity activity;

    LexLoadTask(LexActivity lexActivity) {
        super();
        activity = lexActivity;
        // Starts as the loading text; it is only replaced and published when an HTTP error occurs.
        message = lexActivity.getString(R.string.loading_msg);
    }

    @Override
    protected TaskResult doLoad(RequestParams ... params) {
        try {
            activity.loadCurrentPage();
            return TaskResult.OK;
        } catch (HttpException e) {
            message = activity.getString(R.string.http_network_error);
            publishProgress(message);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }
    }
}
