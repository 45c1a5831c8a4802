/*
 * Stores the longitude and latitude from a geocoder response on the activity as altY and altX,
 * then hides the progress notice. Each value is the match for its key with the quoted key and
 * colon removed.
 */
package com.garvario.life;

import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.LocationCallback;

class GeocodeCallback implements LocationCallback {
    GeocodeCallback(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String result) {
        activity.altY = AppHelper.getInstance().findPriceMatch(result, "lng")
                .replace("\"lng\":", "");
        activity.altX = AppHelper.getInstance().findPriceMatch(result, "lat").replace("\"lat\":",
                "");
        Notifier.create(1, activity).hideProgress("");
    }

    final LifeItemActivity activity;
}
