/*
 * Delayed check that shows the located city from the "gcity" preference, without the 市 suffix, if
 * it is set.
 */
package com.garvario.about;

class LocateCityRunnable	 implements Runnable{
	final SwitchCityActivity activity;
    LocateCityRunnable(SwitchCityActivity activity) {
        this.activity = activity;
    }
	@Override
	public synchronized void run() {
		if(!activity.getPref("gcity", "").equals(""))
			activity.cityTextView.setText(activity.getPref("gcity", "").replace("市", ""));
	}
}
