/*
 * Background task for the ticket order form that runs submitOrder and exposes its failure text
 * through getErrorMessage. Every failure publishes that text as progress before returning FAILED.
 */
package com.garvario.profile;

import com.garvario.http.ApiException;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class TicketSubmitTask extends AsyncLoadTask {

    private String errorMessage;

    final OrderTicketInfoSubmitActivity activity;

    TicketSubmitTask(OrderTicketInfoSubmitActivity activity) {
        this.activity = activity;
        this.errorMessage = this.activity.getString(R.string.commit_error_msg);
    }

    @Override
    protected TaskResult doLoad(final RequestParams... args) {
        try {
            this.activity.submitOrder();
        } catch (HttpException e) {
            // An ApiException takes the activity's resultCode as the message, unlike the hotel
            // form, which reads resultData. Other HTTP errors keep the commit error default.
            if (e instanceof ApiException) {
                this.errorMessage = this.activity.resultCode;
            }
            this.publishProgress(this.errorMessage);
            return TaskResult.FAILED;
        } catch (SigningException e) {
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
