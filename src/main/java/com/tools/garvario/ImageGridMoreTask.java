/*
 * Task body that fetches the next grid page through activity.fetchPage. Checked failures become
 * FAILED, so the task's listener sees only OK or FAILED.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class ImageGridMoreTask extends AsyncLoadTask {

	final ImageActivity activity;
	private String message;

    ImageGridMoreTask(ImageActivity activity) {
    	this.activity = activity;
		// message starts as the reading text; only a network failure replaces it, and only then is
		// it published.
		message = activity.getString(R.string.msg_reading);		
	}	
    
    /**
     * A network failure publishes the bad-network text and returns FAILED. A SigningException is
     * printed, and the task returns FAILED.
     */
    @Override
    protected TaskResult  doLoad(RequestParams... params) {
        try {
        	// Unchecked exceptions from fetchPage are not caught and leave doLoad.
        	activity.fetchPage();
        }
        catch(HttpException e) {
        	message = activity.getString(R.string.msg_badnetwork);
        	publishProgress(message);
        	return TaskResult.FAILED;        	
        }
        catch(SigningException e) {
        	e.printStackTrace();
        	// A signing failure publishes no progress, so no bad-network text is sent for it.
        	return TaskResult.FAILED;
        }
        return TaskResult.OK;
    }
}
