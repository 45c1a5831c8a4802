/*
 * Runs the hotel fetch of a HotelFilterActivityKW as a background load and turns its outcome into
 * a TaskResult for the task's listener. An HTTP failure also publishes a request-failure text as
 * progress.
 */
package com.garvario.hotel;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class FilterLoadTask extends AsyncLoadTask {

    /**
     * Progress text. It starts as the connection-wait string and is replaced by the
     * request-failure string just before it is published.
     */
    private String message;
    final  HotelFilterActivityKW activity;

    FilterLoadTask(HotelFilterActivityKW activity2) {
        super();
        this.activity = activity2;
        // The string is resolved in the constructor, so the activity's resources must be available
        // when the task is built.
        message = activity2.getString(R.string.connection_wait_text);
    }

    /**
     * HttpException publishes an error message and returns FAILED, and so does a SigningException
     * without the message. A finished fetch returns OK.
     */
    @Override
    protected TaskResult doLoad(RequestParams... params) {
        TaskResult result = TaskResult.FAILED;

        try {
            this.activity.fetchHotels();
        } catch (HttpException e) {
            message = this.activity.getString(R.string.dialog_msg_request_fail);
            publishProgress(message);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }
        result = TaskResult.OK;
        return result;
    }
}
