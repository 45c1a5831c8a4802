/*
 * Listens for status codes and, for status 0 only, passes the stored activity to
 * StatusActions.handleOk; all other codes are ignored.
 */
package com.garvario.util;

import com.lib.status.StatusActions;
import com.lib.status.StatusListener;

class ActivityCallback implements StatusListener {
	final BaseActivity activity;

	ActivityCallback(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void onStatus(int status) {
		switch (status) {
		default:
			return;
		case 0:
			StatusActions.handleOk(this.activity);
		}
	}
}
