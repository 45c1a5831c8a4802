package com.garvario.life;

import com.garvario.util.LocationCallback;

class ResponseHandler implements LocationCallback {
    ResponseHandler(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(String code, String result) {
        // Fills resultMap from the response, then redraws using the current shopList and mapData.
        activity.parser.parse(result, activity.resultMap);
        activity.listAdapter.update(activity.shopList, activity.resultMap, activity.rootName,
                activity.mapData, false);
    }

    final LifeItemActivity activity;
}
