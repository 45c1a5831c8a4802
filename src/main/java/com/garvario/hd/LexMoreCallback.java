/*
 * Ends a load-more task for a LexFragment. It hides the footer spinner first. On success it drops
 * the footer once the last page is reached, refreshes the adapter and stores page + 1. On failure
 * it hides the progress notifier.
 */
package com.garvario.hd;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;

class LexMoreCallback extends AbstractTaskListener {
	final LexFragment activity;

	LexMoreCallback(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		activity.progressBar.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			// currentPage equal to pageTotal means no further pages remain.
			if (activity.pageTotal == activity.currentPage) {
				activity.listView.removeFooterView(activity.footerView);
			}
			activity.updateAdapter();
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {
			Notifier.create(1,GarvarioApp.instance.getApplicationContext()).hideProgress("");
		}
	}
}
