/*
 * Runs the activity's init inside doLoad and turns the outcome into a TaskResult: OK when init
 * returns normally, FAILED when it throws HttpException or SigningException. Only the network
 * failure is reported to listeners, through publishProgress.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class CommentLoadTask extends AsyncLoadTask {

	final CommentActivity activity;
	private String message;

    CommentLoadTask(CommentActivity activity) {
    	this.activity = activity;
		// Starts as the reading text and is replaced only on network failure, just before it is
		// published as progress.
		message = activity.getString(R.string.msg_reading);		
	}	
    
    /**
     * A network failure publishes the bad-network text and returns FAILED. A SigningException is
     * printed, and the task returns FAILED.
     */
    @Override
    protected TaskResult  doLoad(RequestParams... params) {
        try {
        	activity.init();
        }
        catch(HttpException e) {
        	message = activity.getString(R.string.msg_badnetwork);
        	publishProgress(message);
        	return TaskResult.FAILED;        	
        }
        catch(SigningException e) {
        	e.printStackTrace();
        	return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }
}
