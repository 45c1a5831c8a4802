/*
 * Takes a lookup result string, parses it into the activity's extra list and copies the first
 * entry's values onto the activity's fields. Each value is read by key from that first map and
 * passed through the activity's toStr before use. Once the fields are set, the activity fills its
 * views, hides its loading overlay and runs its init step.
 */
package com.garvario.hd;

import java.util.HashMap;

import com.garvario.service.DataStore;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

class LexInfoLoader implements LocationCallback {

	final LexInfoActivity activity;

	LexInfoLoader(LexInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String key, String result) {
		DataStore.getInstance().parseList(result, activity.extraList);
		// When parsing yields no entries the method returns here, so no field is updated and
		// hideLoading is not called.
		if (activity.extraList.size() == 0)
			return;
		if (activity.extraList == null)
			return;
		// Only the first parsed entry is used; any further entries in the list are ignored.
		activity.extraMap = (HashMap) activity.extraList.get(0);
		activity.title = activity.toStr(activity.extraMap.get("title"));

		activity.address = activity.toStr(activity.extraMap
				.get("address"));
		activity.wishers = activity.toStr(activity.extraMap
				.get("wishers"));
		activity.participants = activity.toStr(activity.extraMap
				.get("participants"));
		activity.price = activity.toStr(activity.extraMap.get("price"));
		activity.activityId = activity.toStr(activity.extraMap.get("id"));
		activity.name = activity.toStr(activity.extraMap.get("name"));
		activity.bxPos = activity.toStr(activity.extraMap.get("bxpos"));
		activity.byPos = activity.toStr(activity.extraMap.get("bypos"));
		activity.content = activity.toStr(activity.extraMap.get("content"));
		activity.relatedIds = activity.toStr(activity.extraMap.get("relids"));
		// The stored small image value is a name that is appended to a fixed image base path to
		// form the full URL.
		activity.smallImageUrl = "http://image.portal.example/cactivity/"
				+ activity.toStr(activity.extraMap.get("smallimg"));
		// Shown as a range, for example start "10:00" and end "12:00" give "10:00 ~ 12:00".
		activity.time = activity.toStr(activity.extraMap.get("starttime"))
				+ " ~ "
				+ activity.toStr(activity.extraMap.get("endtime"));
		// The date field comes from the endtimelong value through daysUntil, not from the start or
		// end time text.
		activity.date = AppHelper.getInstance().daysUntil(
				activity.toStr(activity.extraMap.get("endtimelong")));
		// The views are filled, the loading overlay hidden and the share data requested only after
		// every field above has been set.
		activity.fillViews();
		activity.hideLoading();
		activity.init();
	}
}
