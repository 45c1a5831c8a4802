/*
 * Receives pull-to-refresh results for a PerformanceActivity: success sets resetList, saves the
 * URI under cacheKey, passes the data to showCityChangeDialog and pushes items to the adapter;
 * either outcome ends the refresh.
 */
package com.garvario.hd;

import com.garvario.util.LoadCallback;

class PerformanceRefreshListener implements LoadCallback {
	final PerformanceActivity activity;

	PerformanceRefreshListener(PerformanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.listView
				.finishRefresh(true, "updtimePer");
	}

	@Override
	public void onLoaded(String uri, String data) {
		activity.resetList = true;
		activity.setAppPref(activity.cacheKey, uri);
		activity.showCityChangeDialog(data);
		activity.adapter.setItems(activity.items);

		activity.listView
				.finishRefresh(false, "updtimePer");
	}
}
