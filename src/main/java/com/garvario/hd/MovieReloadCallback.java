/*
 * On a refresh gesture, loads page 1 for the MovieFragment through ListLoader, passing true, with
 * results going to its scrollListener.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class MovieReloadCallback implements Loadable {
	final MovieFragment activity;

	MovieReloadCallback(MovieFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		ListLoader.getInstance().load(activity.cacheKey,
				activity.buildUrl(1), true, activity.scrollListener);
	}
}
