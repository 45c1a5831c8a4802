/*
 * Checks the saved position preferences. When gxpos and gypos both differ from the activity's
 * origin, it records them and saves gcity, minus 市, as sortKeyword and hcity. It then reposts
 * cityLocateRunnable after mapZoomTimeout.
 */
package com.garvario.hotel;

import com.garvario.util.AppHelper;

class LocationPollRunnable implements Runnable {

	final HotelListActivity activity;

	LocationPollRunnable(final HotelListActivity activity){
		this.activity = activity;
	}

	@Override
	public synchronized void run() {
		// Both coordinates must differ; a change in only one is ignored.
		if ((!this.activity.getPref("gxpos", "").equals(
				this.activity.originX))
				&& (!this.activity.getPref("gypos", "").equals(
						this.activity.originY))) {
			this.activity.originX = this.activity.getPref("gxpos", "");
			this.activity.originY = this.activity
					.getPref("gypos", "");

			this.activity.sortKeyword = this.activity
					.getPref("gcity",
							"")
					.replace("市", "");
			AppHelper.getInstance().setStringPref(
					"hcity", this.activity.sortKeyword);

		}
		// Reposted whether or not anything changed.
		this.activity.uiHandler.postDelayed(
				this.activity.cityLocateRunnable,
				this.activity.mapZoomTimeout);
	}

}
