package com.garvario.discount;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

/**
 * Any auth result reloads with the activity's pending data. The values and provider are ignored.
 */
class GrouponInfoCallback implements AuthListener {

	final GrouponInfoActivity activity;

	GrouponInfoCallback(GrouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthResult(Bundle values, Provider provider) {
		this.activity.loadData(this.activity.pendingData);
	}
}
