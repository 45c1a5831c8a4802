package com.garvario.hd;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskResult;

class PendingRefreshTask extends AsyncLoadTask {
    private String message;
    final PerformanceFragment owner;

    PendingRefreshTask(PerformanceFragment fragment) {
        super();
        owner = fragment;
		message = fragment.getResString(R.string.loading_msg);
    }

    @Override
    protected TaskResult doLoad(RequestParams ... params) {
        try {
			// FirstPageListener clears the flag once a load has ended, so a cancelled load leaves it
			// for the next one. When the flag is false the task returns OK without loading anything.
			if (owner.resetPage) {
				owner.loadCurrentPage();
			}
            return TaskResult.OK;
        } catch (HttpException e) {
			message = owner.getResString(R.string.http_network_error);
            publishProgress(message);
            return TaskResult.FAILED;
        } catch (SigningException e) {
            e.printStackTrace();
            return TaskResult.FAILED;
        }
    }
}
