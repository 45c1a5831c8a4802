/*
 * Reloads the activity's cacheMap from storage under cityCacheKey; run is synchronized on this
 * runnable instance.
 */
package com.garvario.destticket;

class DestTicketRefreshRunnable implements Runnable {
	final DestTicketActivity activity;

	DestTicketRefreshRunnable(DestTicketActivity activity) {
		this.activity = activity;
	}

	public synchronized void run() {
		activity.cacheMap = activity.loadMap(activity.cityCacheKey);
	}

}
