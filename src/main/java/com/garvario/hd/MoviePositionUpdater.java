/*
 * Periodic runnable for a MovieCinemaActivity: when both stored gxpos and gypos differ from the
 * held values, it copies them in and shows the stored gaddress, then posts initRunnable after
 * locateTimeout.
 */
package com.garvario.hd;

class MoviePositionUpdater implements Runnable {
	final MovieCinemaActivity activity;

	MoviePositionUpdater(MovieCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void run() {
		if (!activity.getPref("gxpos", "").equals(activity.selectedCinema)
				&& !activity.getPref("gypos", "").equals(activity.pendingValue)) {
			activity.selectedCinema = activity.getPref("gxpos", "");
			activity.pendingValue = activity.getPref("gypos", "");
			activity.noticeView.setText(activity.getPref("gaddress", ""));
		}
		activity.loadHandler.postDelayed(activity.initRunnable, activity.locateTimeout);
	}
}
