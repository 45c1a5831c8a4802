/*
 * Handles the end of a load-more task for TuanActivity. The footer progress bar is hidden whatever
 * the result. A success redraws the list, keeps the user's place and advances the "page"
 * preference, and a failure hides a progress notice.
 */
package com.garvario.tuan;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class TuanMoreCallback extends AbstractTaskListener {
	final TuanActivity activity;

	TuanMoreCallback(TuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object progress) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		this.activity.progressBar12.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			// The footer is removed when the page reported by the server equals its page count, so
			// no further load is offered.
			if (this.activity.pageCount == this.activity.serverPage) {
				this.activity.listView
						.removeFooterView(this.activity.footerView);
			}
			this.activity.adapter.notifyDataSetChanged();
			// For example, lastVisibleIndex 19 and pageOffset 0 select position 20.
			this.activity.listView.setSelection(this.activity.lastVisibleIndex
					- this.activity.pageOffset + 1);
			AppHelper.getInstance().setIntPref("page",
					this.activity.currentPage + 1);
		} else {
			Notifier.create(1, this.activity).hideProgress("");
		}
	}
}
