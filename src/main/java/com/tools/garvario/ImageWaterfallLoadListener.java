/*
 * Handles the first load of ImageActivity2's waterfall list. At the start it shows the loading
 * view. On OK it resets the activity and the adapter, hides the loading view, reloads the list
 * through ListLoader and stores page + 1 in the page pref. On failure it shows the load-failed
 * text.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class ImageWaterfallLoadListener extends AbstractTaskListener {
	
	final ImageActivity2 activity;
	ImageWaterfallLoadListener(final ImageActivity2 activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onTaskStart(AsyncLoadTask task) {
		// The loading view appears when the task starts, before its body runs.
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			// Reset the adapter before reloading, so stale items are not shown with new ones.
			activity.refreshAdapter();
			// The activity's refreshAdapter runs first, then the waterfall adapter's own refresh.
			activity.waterfallAdapter.refresh();
			
			activity.hideLoading();
			// Reload from urlBuilder and cache the result under cacheKey.
			ListLoader.getInstance().load(activity.cacheKey, activity.urlBuilder.toString(), false, activity.clickListener);
			
			// The stored page advances only on success.
			AppHelper.getInstance().setIntPref("page", (activity.page+1));
			// This only requests a collection after the items are replaced; the runtime may ignore
			// it.
			System.gc();
		} else {
			// On failure the adapter is left unchanged and an error is shown.
			activity.showLoadingError(activity.getString(R.string.msg_load_fail));
		}
	}

	/**
	 * Progress from the task is ignored, so any text the task publishes is not shown.
	 */
	@Override
	public void onTaskProgress(AsyncLoadTask task, Object result) {
	}

}
