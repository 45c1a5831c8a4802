package com.tools.garvario;

import android.os.Bundle;

import com.garvario.oauth.AuthListener;
import com.garvario.oauth.Provider;

class InfoResultListener implements AuthListener {
	
	final InfoActivity activity;
	
	InfoResultListener(InfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The bundle and provider are ignored; it shares the shareMap the activity prepared.
	 */
	@Override
	public void onAuthResult(Bundle bundle, Provider provider) {
		activity.share(activity.shareMap);
	}
}
