/*
 * On a refresh gesture, loads page 1 for the PerformanceActivity through ListLoader, passing true,
 * with results going to refreshListener.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class PerformanceReloadCallback implements Loadable {
	final PerformanceActivity activity;

	PerformanceReloadCallback(PerformanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ListLoader.getInstance().load(activity.cacheKey,
				activity.buildUrl(1), true, activity.refreshListener);
	}
}
