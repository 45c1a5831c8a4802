package com.garvario.discount;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

/**
 * Any auth result shares the activity's shareMap. The values and provider are ignored.
 */
class GrouponInfoCallback implements AuthListener {

	final GrouponInfoActivity activity;

	GrouponInfoCallback(GrouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthResult(Bundle values, Provider provider) {
		this.activity.share(this.activity.shareMap);
	}
}
