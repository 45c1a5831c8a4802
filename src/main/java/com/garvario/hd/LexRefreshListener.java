/*
 * Receives pull-to-refresh results for a LexFragment: success resets the stored page to 2, saves
 * the URI under cacheKey, then parses and shows the data; failure only ends the refresh.
 */
package com.garvario.hd;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class LexRefreshListener implements LoadCallback {
	final LexFragment activity;

	LexRefreshListener(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.listView.finishRefresh(true, "updtimeLex");
	}

	@Override
	public void onLoaded(String uri, String data) {
		AppHelper.getInstance().setIntPref("page", 2);
		activity.needReload = true;
		activity.savePref(activity.cacheKey, uri);
		activity.parsePage(data);
		activity.updateAdapter();

		activity.listView.finishRefresh(false, "updtimeLex");
	}
}
