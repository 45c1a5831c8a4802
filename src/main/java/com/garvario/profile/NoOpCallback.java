/*
 * Location callback that keeps its FriendRequestAdapter but does nothing with either result
 * string.
 */
package com.garvario.profile;

import com.garvario.util.LocationCallback;

class NoOpCallback implements LocationCallback {
	final FriendRequestAdapter owner;

	NoOpCallback(FriendRequestAdapter friendRequestAdapter) {
		this.owner = friendRequestAdapter;
	}

	@Override
	public void onResult(String paramString1, String paramString2) {
	}
}
