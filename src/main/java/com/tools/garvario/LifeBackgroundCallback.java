/*
 * On a result, reads the "bgurl" value from the returned cache data, trims it, stores it in the
 * activity's searchText and under preference "bgimg", then refreshes the activity's content.
 */
package com.tools.garvario;

import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.LocationCallback;

class LifeBackgroundCallback implements LocationCallback {

	final LifeMainActivity activity;

	LifeBackgroundCallback(LifeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cacheKey, String cacheData) {
		activity.searchText = AppHelper.getInstance().toTrimmedString(
				DataCache.getInstance().getValue(cacheData, "bgurl"));
		activity.setPref("bgimg", activity.searchText);
		activity.refreshContent();
	}
}
