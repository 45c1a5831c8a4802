/*
 * doLoad runs fetchPage and maps its outcome onto a TaskResult. An HttpException also replaces
 * errorMessage with the network error text and publishes it before FAILED is returned. A
 * SigningException publishes nothing, so listeners see only FAILED.
 */
package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

/**
 * Runs fragment.fetchPage off the main thread. An HttpException publishes the network error and
 * returns FAILED. A SigningException is printed, and the result is FAILED.
 */
class LexMoreTask extends AsyncLoadTask {
    final LexFragment fragment;
    private String errorMessage;

    LexMoreTask(LexFragment fragment) {
        this.fragment = fragment;
        // Default message, replaced only when the network fails.
        errorMessage = fragment.getString(R.string.loading_tip);
    }

    @Override
    protected TaskResult doLoad(RequestParams... params) {
        try {

            fragment.fetchPage();

        } catch (HttpException e) {
            errorMessage = fragment.getString(R.string.network_error);
            publishProgress(errorMessage);
            return TaskResult.FAILED;
        }  catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }

        return TaskResult.OK;
    }
}
