/*
 * Takes a location result as JSON text and pulls out the longitude and latitude. It stores them on
 * the hotel list activity, starts the list load and hides the progress notice.
 */
package com.garvario.hotel;

import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;

class HotelLocationCallback implements
		com.garvario.util.LocationCallback {

	final HotelListActivity activity;

	HotelLocationCallback(final HotelListActivity hotelListActivity) {
		this.activity = hotelListActivity;
	}

	@Override
	public void onResult(final String taskId,
			final String fixResultJSON) {
		    // Longitude goes to lastY and latitude to lastX. The matched key prefix is stripped so
		    // only the value text is kept.
		    this.activity.lastY = AppHelper.getInstance().findPriceMatch(fixResultJSON, "lng")
				.replace("\"lng\":", "");
		    this.activity.lastX = AppHelper.getInstance().findPriceMatch(fixResultJSON, "lat")
				.replace("\"lat\":", "");
		    activity.startListLoad();
		    Notifier.create(1, activity).hideProgress(
		    		"");

	}
}
