/*
 * Location callback that ignores both result strings and tells the add-friend activity it holds to
 * refresh its binding state.
 */
package com.garvario.profile;

import com.garvario.util.LocationCallback;

class AddMyFriendRefreshCallback implements LocationCallback {
	final AddMyFriendActivity activity;

	AddMyFriendRefreshCallback(AddMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String paramString1, String paramString2) {
		this.activity.refreshBindingState();
	}
}
