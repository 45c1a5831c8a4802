/*
 * Ends a load-more task for the grid. It always hides the spinner and the footer. On OK it gives
 * the adapter the updated items and stores the next page; otherwise it hides a Notifier progress
 * with empty text.
 */
package com.tools.garvario;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class ImageGridMoreListener extends AbstractTaskListener {
	
	final ImageActivity activity;
	ImageGridMoreListener(final ImageActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		// Hide the spinner and the footer; 8 is View.GONE.
		activity.progressBar17.setVisibility(View.INVISIBLE);
		// The footer uses GONE, so it gives up its layout space, while the spinner keeps its
		// space.
		activity.refreshLayout.setVisibility(View.GONE);
		
		if (result == TaskResult.OK) {
			activity.gridAdapter.setItems(activity.items);
			// The stored page advances only on success, so a failed load keeps the same page.
			AppHelper.getInstance().setIntPref("page", (activity.page+1));
		} else {
			Notifier.create(1, activity).hideProgress("");
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object result) {
	}
	
	
}
