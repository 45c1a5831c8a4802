/*
 * On a result, shows the not-supported message, passes the cache data to the handler for the
 * activity's type (movie, life, ticket, groupon, map, cityactivity or performance), and then
 * finishes the activity.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.util.LocationCallback;

class WrapCallback implements LocationCallback {

	final WrapActivity activity;

	WrapCallback(WrapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String cacheKey, String cacheData) {
		activity.showLoading(activity.getString(R.string.msg_nosupport));

		// type must not be null; a type matching none of these calls no handler but still finishes
		// the activity.
		if (activity.type.equals("movie"))
			activity.openMovie(cacheData);
		else if (activity.type.equals("life"))
			activity.getPicResId(cacheData);
		else if (activity.type.equals("ticket"))
			activity.openDestTicket(cacheData);
		else if (activity.type.equals("groupon"))
			activity.openGroupon(cacheData);
		else if (activity.type.equals("map"))
			activity.decodeImage(cacheData);
		else if (activity.type.equals("cityactivity"))
			activity.fileExists(cacheData);
		else if (activity.type.equals("performance")) {
			activity.showCityChangeDialog(cacheData);
		}
		activity.finish();
	}
}
