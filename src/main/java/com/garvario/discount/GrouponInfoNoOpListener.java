package com.garvario.discount;

import com.garvario.util.LocationCallback;

/**
 * Location callback that does nothing; both result strings are dropped.
 */
class GrouponInfoNoOpListener implements LocationCallback {

	final GrouponInfoActivity activity;

	GrouponInfoNoOpListener(GrouponInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String first, String second) {
	}
}
