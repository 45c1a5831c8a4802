/*
 * Ends a load-more task of a PerformanceActivity. It hides the footer progress first. On success
 * it removes the footer once currentPage reaches pageCount, hands items to the adapter and stores
 * page + 1 as perpage. On failure it hides the progress notifier.
 */
package com.garvario.hd;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class PerformanceMoreCallback extends AbstractTaskListener {
	final PerformanceActivity activity;

	PerformanceMoreCallback(PerformanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		activity.footerProgress.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			if (activity.pageCount == activity.currentPage) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.adapter.setItems(activity.items);

			AppHelper.getInstance().setIntPref("perpage", activity.page + 1);
		} else {
			Notifier.create(1, activity).hideProgress("");
		}
	}
}
