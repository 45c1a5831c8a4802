package com.garvario.profile;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

/**
 * After authorization, reloads the account of the provider that answered. The bundle is ignored.
 */
class AddMyFriendCallback implements AuthListener {
	final AddMyFriendActivity activity;

	AddMyFriendCallback(AddMyFriendActivity addMyFriendActivity) {
		this.activity = addMyFriendActivity;
	}

	@Override
	public void onAuthResult(Bundle paramBundle,
			Provider paramProvider) {
		this.activity.loadPlatformFriends(paramProvider);
	}
}
