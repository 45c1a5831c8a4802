/*
 * Drives the InfoActivity's detail view and loading indicator from the start and end of an
 * AsyncLoadTask.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

/**
 * Shows and hides the progress message only for module "modHotel". Other modules only get
 * bindDetail on success.
 */
class InfoRequestCallback extends AbstractTaskListener {
	
	final InfoActivity activity;
	
	InfoRequestCallback(InfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTaskStart(AsyncLoadTask task) {
		// modType must not be null, since equals is called on it at task start and end.
		if(activity.modType.equals("modHotel"))
			activity.showLoading(activity.getString(R.string.getting_text));
	}	
    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        // Any result other than OK, not only FAILED, goes to the error branch, and bindDetail is
        // skipped.
        if (result == TaskResult.OK) {
        	activity.bindDetail();
        	if(activity.modType.equals("modHotel")) 
        		activity.hideLoading();
        }
        else {
        	if(activity.modType.equals("modHotel")) 
        		activity.showLoadingError(activity.getString(R.string.msg_modifyfail));
        }
    }

    /**
     * Progress values published by the task are ignored.
     */
    @Override
    public void onTaskProgress(AsyncLoadTask task, Object param) {
    }
}
