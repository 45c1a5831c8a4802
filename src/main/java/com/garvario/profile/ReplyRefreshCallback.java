/*
 * Ends a pull-to-refresh of replies. A failure only stops the refresh indicator. A loaded result
 * resets to page 1, parses the result under the cache key, refreshes the adapter with the replies
 * and then stops the indicator.
 */
package com.garvario.profile;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class ReplyRefreshCallback implements LoadCallback {

	final FriendPathReplyActivity activity;

	ReplyRefreshCallback(FriendPathReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.listView.finishRefresh(false, "updtimePathReply");
	}

	@Override
	public void onLoaded(String url, String result) {
		activity.reloading = true;
		activity.page = 1;
		activity.handleResult(activity.cacheKey, result);
		// With page reset to 1 just above, the saved next page is always 2 here.
		AppHelper.getInstance().setIntPref("page", activity.page + 1);
		activity.updateAdapter();

		activity.adapter.setItems(activity.replies);
		activity.listView.finishRefresh(false, "updtimePathReply");
	}
}
