/*
 * Handles the first load of ImageActivity's grid. At the start it shows the loading view. On OK it
 * resets the adapter, hides the loading view, reloads the list through ListLoader under cacheKey
 * and stores page + 1 in the page pref. Any other result shows the load-failed text and leaves the
 * grid untouched.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class ImageGridLoadListener extends AbstractTaskListener {
	
	final ImageActivity activity;
	ImageGridLoadListener(final ImageActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshAdapter();
			activity.gridAdapter.refresh();
			
			activity.hideLoading();
			// The list is loaded from the url that urlBuilder currently holds and is reported to
			// activity.clickListener.
			ListLoader.getInstance().load(activity.cacheKey, activity.urlBuilder.toString(), false, activity.clickListener);
			
			// Stores page + 1, so page 1 saves 2; activity.page itself is not changed here.
			AppHelper.getInstance().setIntPref("page", (activity.page+1));
			// System.gc only requests a collection, and the runtime may ignore the request.
			System.gc();
		} else {
			activity.showLoadingError(activity.getString(R.string.msg_load_fail));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object result) {
	}

}
