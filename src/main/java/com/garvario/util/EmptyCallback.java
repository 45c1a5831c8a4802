/*
 * Location callback whose onResult ignores the latitude and longitude it receives.
 */
package com.garvario.util;

class EmptyCallback implements LocationCallback {
	final BaseActivity activity;

	EmptyCallback(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	public void onResult(String lat, String lng) {
	}
}
