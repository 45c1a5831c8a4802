/*
 * Waits for the activity's location parameters, then starts the list load. While they are missing,
 * run reposts itself on locateHandler after delayShort. Once they are present, it hides progress
 * and, if the stored gcity preference doesn't contain the current city name, shows a progress
 * notice and requests a geocode. It then builds the filter dialog, starts the load task and
 * removes its own pending posts.
 */
package com.garvario.life;

import com.garvario.R;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

class CityLocator implements Runnable {
    CityLocator(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public synchronized void run() {

        if (!activity.hasLocationParams()) {
            activity.locateHandler.postDelayed(this.activity.cityLocator, this.activity.delayShort);
        } else {

            Notifier.create(1, activity).hideProgress("");
            if (!activity.getPref("gcity", "").contains(activity.cityName)) {
                activity.cityResolved = false;
                if (!activity.cityResolved) {
                    activity.cityFlagged = false;
                }
                Notifier.create(1, activity)
                        .showProgress(activity.getString(R.string.city), "正在定位城市，请稍候...");
                // The geocoder reply goes to activity.locationCallback, which handles the result.
                HistorySync.getInstance().request(
                        AppHelper.getInstance().getGeocoderUrl(activity.cityName),
                        activity.locationCallback);
            }
            activity.createFilterDialog();
            activity.startLoadTask();
            activity.locateHandler.removeCallbacks(this.activity.cityLocator);
        }

    }

    final LifeItemActivity activity;
}
