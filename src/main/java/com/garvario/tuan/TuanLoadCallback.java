/*
 * Handles the end of TuanActivity's first or refreshed load. On success it adds the load-more
 * footer when pageCount is above 1, attaches the adapter, ends the pull-to-refresh state and
 * stores currentPage + 1 as the next "page". On failure it shows the retry error.
 */
package com.garvario.tuan;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class TuanLoadCallback extends AbstractTaskListener {
	final TuanActivity activity;

	TuanLoadCallback(TuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		this.activity.showLoading(this.activity.getString(R.string.LOADING));
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object progress) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			if (this.activity.pageCount > 1) {
				this.activity.listView
						.addFooterView(this.activity.footerView);
			}
			this.activity.listView.setListAdapter(this.activity.adapter);
			this.activity.listView.finishRefresh(false,
					"updtimeGroupon");
			this.activity.adapter.notifyDataSetChanged();
			this.activity.hideLoading();
			// For example, after page 1 the preference becomes 2, which the next fetchPage reads.
			AppHelper.getInstance().setIntPref("page",
					this.activity.currentPage + 1);
		} else {
			this.activity.showLoadingError(this.activity
					.getString(R.string.LOADING_ERROR_RETRY));
		}
	}
}
