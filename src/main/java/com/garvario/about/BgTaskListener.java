/*
 * Drives BGActivity's loading UI from the remote background task. It shows a loading message on
 * start, then the refreshed grid on success or an error message otherwise.
 */
package com.garvario.about;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class BgTaskListener extends AbstractTaskListener {
    final BGActivity activity;
    
    BgTaskListener(BGActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) 
    {
    	activity.showLoading(activity.getString(R.string.loading_remote_bgs));
    }
    
    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) 
    {
        if (result == TaskResult.OK) {   
            activity.refreshGrid();
            activity.gridView.setAdapter(activity.adapter);
            activity.hideLoading();
        } else {
        	// Any result other than OK, including FAILED from LoadBgTask, lands here.
        	activity.showLoadingError(activity.getString(R.string.loading_error_bgs));
        }
    }

    /**
     * Progress messages, such as the error text LoadBgTask publishes, are ignored.
     */
    @Override
    public void onTaskProgress(AsyncLoadTask task, Object message) {
    }

}
