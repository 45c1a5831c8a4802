/*
 * Background task for registration that runs verifyAccount and keeps an error text for
 * getErrorMessage. Failures publish that text as progress before returning FAILED.
 */
package com.garvario.profile;

import com.garvario.http.ApiException;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class RegisterTask extends AsyncLoadTask {

    private String errorMessage;

    RegisterTask(RegisterActivity activity) {
        this.activity = activity;
        this.errorMessage = this.activity.getString(R.string.commit_error_msg);
    }

    final RegisterActivity activity;
    @Override
    protected TaskResult doLoad(final RequestParams... args) {
        try {
            this.activity.verifyAccount();
        } catch (HttpException e) {
            // ApiException is caught as an HttpException and told apart here: it maps to the order
            // error text, and other HTTP errors map to the refresh-failed text.
            if (e instanceof ApiException) {
                this.errorMessage = this.activity.getString(R.string.order_error);
            } else {
                this.errorMessage = this.activity.getString(R.string.fresh_failed_msg);
            }
            this.publishProgress(this.errorMessage);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            // Signing errors publish the default commit error text.
            e.printStackTrace();
            this.publishProgress(this.errorMessage);
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

}
