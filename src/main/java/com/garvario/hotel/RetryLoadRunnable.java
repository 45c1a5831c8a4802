/*
 * Retries until the list activity is ready. While init returns false it reposts locateRunnable
 * after mapZoomDelay. Once ready it hides progress, starts the list load and removes pending
 * locateRunnable posts.
 */
package com.garvario.hotel;

import com.garvario.task.Notifier;

class RetryLoadRunnable implements Runnable {

	final HotelListActivity activity;

	RetryLoadRunnable(final HotelListActivity activity){
		this.activity = activity;
	}

	@Override
	public synchronized void run() {
		// 未就绪时延迟重试
		if(!this.activity.init()){
			this.activity.locateHandler.postDelayed(this.activity.locateRunnable,
					this.activity.mapZoomDelay);
			return;
		}
		Notifier.create(1, this.activity).hideProgress(
				"");
		this.activity.startListLoad();
		// Removing pending posts keeps locateRunnable from starting a second load.
		this.activity.locateHandler.removeCallbacks(this.activity.locateRunnable);
	}
}
