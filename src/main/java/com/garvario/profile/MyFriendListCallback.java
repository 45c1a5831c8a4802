/*
 * Listener for the first load of a ShowMyFriendActivity list. It shows a loading message when the
 * task starts. On success it refreshes the list, picks the friend or request adapter according to
 * requestMode and fills it with friendList. On failure it shows the load-failure message instead.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class MyFriendListCallback extends AbstractTaskListener {

	final ShowMyFriendActivity activity;

	MyFriendListCallback(ShowMyFriendActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.getting_text));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshList();
			// When pageStart is above 1, the activity's headerView is added as a list footer.
			if (activity.pageStart > 1) {
				activity.listView.addFooterView(activity.headerView);
			}
			// Both modes read the same friendList. An empty list still gets its adapter attached
			// after the toast.
			if (!activity.requestMode) {
				if (activity.friendList.size() <= 0) {
					activity.showToast("暂无好友");
				}
				activity.listView.setListAdapter(activity.friendAdapter);
				activity.friendAdapter.setItems(activity.friendList,true);
			} else {
				if (activity.friendList.size() <= 0) {
					activity.showToast("暂无好友请求");
				}
				activity.listView.setListAdapter(activity.requestAdapter);
				activity.requestAdapter.setItems(activity.friendList);
			}
			activity.hideLoading();

			// Saves the next page number for the following load, so page 1 stores 2.
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {
			activity.showLoadingError(activity.getString(R.string.msg_load_fail));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}
}
