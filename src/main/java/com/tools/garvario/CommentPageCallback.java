/*
 * Reacts to the comment load task with a loading message at start and an error on failure. On
 * success it refreshes the list, adds the footer when pageCount exceeds one, binds the adapter,
 * finishes the pull-to-refresh and advances page.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.ListLoader;

class CommentPageCallback extends AbstractTaskListener {

	final CommentActivity activity;

	CommentPageCallback(CommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshList();
			if (activity.pageCount > 1) {
				activity.listView.addFooterView(activity.commentView);
			}
			activity.listView.setListAdapter(activity.commentAdapter);
			activity.listView.finishRefresh(true, "");
			activity.hideLoading();
			// Checked before the increment below, so the ListLoader fetch into resultCallback
			// starts only after the first page loads.
			if(activity.page == 1){
				ListLoader.getInstance().load(activity.cacheKey, activity.urlBuilder.toString(),true,activity.resultCallback);
			}
			activity.page++;
		} else {
			activity.showLoadingError(activity.getString(R.string.loading_error));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object ps) {
		
	}
}
