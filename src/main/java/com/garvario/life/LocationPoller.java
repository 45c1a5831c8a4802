/*
 * Polls the stored position preferences on mainHandler every delayLong. When gxpos and gypos
 * differ from posX and posY, it copies them over and shows the gaddress text. It reposts itself
 * after every run.
 */
package com.garvario.life;

class LocationPoller implements Runnable {
    LocationPoller(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {
        // The shown address is refreshed only once both stored coordinates have changed
        if (activity.getPref("gxpos", "").equals(activity.posX)
                || activity.getPref("gypos", "").equals(activity.posY)) {
            ;
        } else {
            activity.posX = activity.getPref("gxpos", "");
            activity.posY = activity.getPref("gypos", "");
            activity.addressText.setText(activity.getPref("gaddress", ""));
        }

        activity.mainHandler.postDelayed(activity.locationPoller, activity.delayLong);
    }

    final LifeItemActivity activity;
}
