/*
 * Listener for a follow-up load of ShowMyFriendActivity. It hides progressBar10 whatever the
 * result. On success it refills the adapter that requestMode selects and advances the saved page.
 * On failure it clears the progress notice.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class MyFriendLoadCallback extends AbstractTaskListener {

	final ShowMyFriendActivity activity;

	MyFriendLoadCallback(ShowMyFriendActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		activity.progressBar10.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			// When pageStart equals offset, the footer the first load may have added is removed.
			if (activity.pageStart == activity.offset) {
				activity.listView.removeFooterView(activity.headerView);
			}
			if (!activity.requestMode) {
				activity.friendAdapter.setItems(activity.friendList,true);
			} else {
				activity.requestAdapter.setItems(activity.friendList);
			}
			// Saves page plus one, the same way the first load does.
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {
			Notifier
					.create(1, activity)
					.hideProgress("");
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}
}
