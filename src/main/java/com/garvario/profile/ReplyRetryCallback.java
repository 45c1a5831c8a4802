/*
 * On refresh, asks ListLoader again for page 1 of the replies under the activity's cache key and
 * hands the result to its loadCallback.
 */
package com.garvario.profile;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class ReplyRetryCallback implements Loadable {

	final FriendPathReplyActivity activity;

	ReplyRetryCallback(FriendPathReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ListLoader.getInstance().load(activity.cacheKey, FriendPathReplyActivity.pageUrl(activity, 1), true,
				activity.loadCallback);
	}
}
