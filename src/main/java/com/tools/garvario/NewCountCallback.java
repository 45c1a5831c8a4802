/*
 * On a result, rebuilds the activity's sideItems from the cache data. When at least one entry
 * loads, the first entry's newpathcnt, newreqcnt and newreplycnt values go into integer
 * preferences, the reply badge is refreshed and menuItems4 is set on the menu adapter.
 */
package com.tools.garvario;

import com.garvario.service.DataService;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

import java.util.ArrayList;
import java.util.Map;

class NewCountCallback implements LocationCallback {

	final LifeMainActivity activity;

	NewCountCallback(LifeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cacheKey, String cacheData) {
		// A fresh list on each result, so entries from an earlier result never linger.
		activity.sideItems = new ArrayList<>();
		DataService.getInstance().loadCircles(cacheData,
				activity.sideItems);
		// With no entries, the preferences, badge and menu keep their previous state.
		if (activity.sideItems.size() > 0) {
			activity.setIntPref("NEWPATHCNT",
					AppHelper.getInstance().toInteger(
							((Map) activity.sideItems.get(0)).get("newpathcnt"))
							.intValue());
			activity.setIntPref("NEWREQCNT", AppHelper.getInstance()
					.toInteger(
							((Map) activity.sideItems.get(0)).get("newreqcnt"))
					.intValue());
			activity.setIntPref("NEWREPLYCNT", AppHelper
					.getInstance().toInteger(
							((Map) activity.sideItems.get(0)).get("newreplycnt"))
					.intValue());
			activity.updateReplyBadge();
			activity.menuAdapter.setItems(activity.menuItems4);
		}
	}
}
