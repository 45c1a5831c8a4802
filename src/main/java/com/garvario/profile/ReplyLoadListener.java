/*
 * Listener for loading a further page of replies. progressBar8 is hidden whatever the result.
 * Success refills the adapter and advances the saved page, and failure clears the progress notice.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class ReplyLoadListener extends AbstractTaskListener {

	final FriendPathReplyActivity activity;

	ReplyLoadListener(FriendPathReplyActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		activity.progressBar8.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			// When ppage equals pageCount, the footer the first load added for multi-page results
			// is removed.
			if (activity.pageCount == activity.ppage) {
				activity.listView.removeFooterView(activity.headerView);
			}
			activity.adapter.setItems(activity.replies);
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {
			Notifier.create(1, activity).hideProgress("");
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}

}
