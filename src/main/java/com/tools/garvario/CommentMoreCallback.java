/*
 * Finishes a load-more-comments task: it always hides the progress bar. On OK it refreshes the
 * list, drops the footer on the last page and advances page. On failure, page stays the same, so
 * the next load asks for the same page.
 */
package com.tools.garvario;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

/**
 * Listener for loading further comment pages. It hides the progress bar whatever the result.
 */
class CommentMoreCallback extends AbstractTaskListener {

	final CommentActivity activity;

	CommentMoreCallback(CommentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object ps) {
		
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		// Visibility 4 is View.INVISIBLE, so the bar keeps its layout space.
		activity.progressBar13.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			// last page reached: the "load more" footer is no longer needed
			if (activity.pageCount == activity.currentPage) {
				// The footer check compares pageCount with currentPage; page, the counter advanced
				// below, is not part of it.
				activity.listView.removeFooterView(activity.commentView);
			}
			activity.commentAdapter.notifyDataSetChanged();
			// The page advances only on OK.
			activity.page ++;
		} 
	}
}
