/*
 * On pull-to-refresh this builds the page-1 url and asks ListLoader to load it under the
 * activity's cache key, passing the activity's scrollListener along.
 */
package com.garvario.destticket;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

class DestTicketRefreshCallback implements Loadable {
	final DestTicketActivity activity;

	DestTicketRefreshCallback(DestTicketActivity activity) {
		this.activity = activity;

	}

	public void onRefresh() {
		String url = activity.buildUrl(1);
		ListLoader.getInstance().load(activity.cacheKey, url, true, activity.scrollListener);
	}
}
