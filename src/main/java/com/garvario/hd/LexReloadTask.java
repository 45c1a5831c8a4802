package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Same flow as the load task: HTTP failure publishes an error and returns FAILED, and a signing
 * failure returns FAILED.
 */
class LexReloadTask extends AsyncLoadTask {
    private String message;
    final LexActivity activity;

    LexReloadTask(LexActivity lexActivity) {
        super();
        activity = lexActivity;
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
