/*
 * Polls a MovieCinemaActivity: until a cinema selection exists it reposts locateRunnable after
 * loadTimeout; once one exists it hides the progress notifier, starts the load task and removes
 * pending locateRunnable posts.
 */
package com.garvario.hd;

import com.garvario.task.Notifier;

class MovieStatusChecker implements Runnable {
	final MovieCinemaActivity activity;

	MovieStatusChecker(MovieCinemaActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void run() {
		if (!activity.hasCinemaSelection()) {
			activity.locateHandler.postDelayed(activity.locateRunnable, activity.loadTimeout);
		} else {
			Notifier.create(1, activity).hideProgress("");
			activity.startLoadTask();
			activity.locateHandler.removeCallbacks(activity.locateRunnable);
		}
	}
}
