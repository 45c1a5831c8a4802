/*
 * Background task that fetches BGActivity's remote background list and returns OK or FAILED.
 */
package com.garvario.about;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class LoadBgTask extends AsyncLoadTask {

    final BGActivity activity;
    private String message;
    
    LoadBgTask(BGActivity activity) {
        this.activity = activity;
        message = activity.getString(R.string.loading_tip);
    }

    @Override
    protected TaskResult doLoad(RequestParams... paramsList) {
        try {
            activity.loadRemoteList();
        } catch (HttpException e) {
            message = activity.getString(R.string.loading_error);
            publishProgress(message);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
		}
        return TaskResult.OK;
    }
}
