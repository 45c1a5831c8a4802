/*
 * Background task that loads ticket order details through the activity's loadOrderInfo and returns
 * OK or FAILED.
 */
package com.garvario.profile;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class TicketInfoLoadTask extends AsyncLoadTask {

    private String progressMessage;

    final OrderTicketInfoActivity activity;

    TicketInfoLoadTask(OrderTicketInfoActivity activity) {
        this.activity = activity;
        this.progressMessage = this.activity.getString(R.string.commit_error_msg);
    }

    @Override
    protected TaskResult doLoad(final RequestParams... args) {
        try {
            this.activity.loadOrderInfo();
        } catch (HttpException e) {
            // Any HTTP error publishes the fixed commit error text, while signing errors print a
            // trace and publish nothing. This class has no getter for the message.
            this.publishProgress(this.progressMessage);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }

}
