/*
 * Receives pull-to-refresh results for a MovieFragment: success sets reloadPending, saves the URI
 * under cacheKey, parses the data and hands movies to the adapter; both outcomes end the refresh
 * with the current mode's stamp key.
 */
package com.garvario.hd;

import com.garvario.util.LoadCallback;

class MovieRefreshListener implements LoadCallback {
	final MovieFragment activity;

	MovieRefreshListener(MovieFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.listView
				.finishRefresh(true, activity.laterMode ? "updtimeLaterMovie":"updtimeMovie");
	}

	@Override
	public void onLoaded(String uri, String data) {
		activity.reloadPending = true;
		activity.savePref(activity.cacheKey, uri);
		activity.parseResult(data);
		activity.listAdapter.setItems(activity.movies);

		activity.listView
				.finishRefresh(false, activity.laterMode ? "updtimeLaterMovie":"updtimeMovie");
	}
}
