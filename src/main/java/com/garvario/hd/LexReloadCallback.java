/*
 * On a refresh gesture, empties the fragment's items and asks ListLoader for page 1, passing true,
 * with results going to dataCallback.
 */
package com.garvario.hd;

import com.garvario.base.Loadable;
import com.garvario.util.ListLoader;

import java.util.ArrayList;

class LexReloadCallback implements Loadable {
	final LexFragment activity;

	LexReloadCallback(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.items = new ArrayList();
		ListLoader.getInstance().load(activity.cacheKey, activity.buildUrl(1),
				true, activity.dataCallback);
	}
}
