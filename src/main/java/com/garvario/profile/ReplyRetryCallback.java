package com.garvario.profile;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class ReplyRetryCallback implements Loadable {

	final FriendPathReplyActivity activity;

	ReplyRetryCallback(FriendPathReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void reload() {
		ListLoader.getInstance().load(activity.cacheKey, activity.buildPageUrl(1), true,
				activity.loadCallback);
	}
}
