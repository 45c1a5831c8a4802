/*
 * Callback that receives a request result and does nothing with it; the held activity is not read
 * here.
 */
package com.garvario.profile;

import com.garvario.util.LocationCallback;

class EmptyCallback implements LocationCallback {

	final FriendPathReplyActivity activity;

	EmptyCallback(FriendPathReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String url, String result) {
	}
}
