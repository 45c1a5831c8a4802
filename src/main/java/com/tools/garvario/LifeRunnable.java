/*
 * Runnable that asks the activity to refresh its adapters; run is synchronized on this runnable
 * instance.
 */
package com.tools.garvario;

class LifeRunnable implements Runnable {

	final HistroyLifeActivity activity;

	LifeRunnable(HistroyLifeActivity activity) {
		this.activity = activity;
	}

    @Override
    public synchronized void run() {
    	 activity.refreshAdapters();
    }
}
