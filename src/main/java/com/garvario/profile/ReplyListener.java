/*
 * Listener for the first load of a friend path's replies. On success it updates and attaches the
 * adapter, fills it with replies and hides the loading message. It then shows a toast for an empty
 * result or runs the activity's init otherwise. On page 1 it also asks ListLoader for page 1, with
 * the result going to loadCallback. It saves the next page number, and a failure shows the
 * load-failure message.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class ReplyListener extends AbstractTaskListener {

	final FriendPathReplyActivity activity;

	ReplyListener(FriendPathReplyActivity activity) {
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
			activity.updateAdapter();
			// A footer is added only when there is more than one page.
			if (activity.pageCount > 1) {
				activity.listView.addFooterView(activity.headerView);
			}
			activity.listView.setListAdapter(activity.adapter);
			activity.adapter.setItems(activity.replies);
			activity.hideLoading();

			if (activity.replies.size() <= 0) {
				activity.showToast("暂时没好友评论");
			} else {
				activity.init();
			}
			// Only page 1 triggers this load, which uses the activity's cache key and hands its
			// result to activity.loadCallback.
			if (activity.page == 1) {
				ListLoader.getInstance().load(activity.cacheKey, FriendPathReplyActivity.pageUrl(activity, 1), true,
						activity.loadCallback);
			}
			// Stores page plus one as the next page, so page 1 saves 2.
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {
			activity.showLoadingError(activity.getString(R.string.msg_load_fail));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
		
	}
}
