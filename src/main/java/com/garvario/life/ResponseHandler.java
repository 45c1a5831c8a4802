/*
 * Merges a response into the activity's promoteMap through shopService.groupTuanByShop. It then
 * redraws the list adapter with the current shops, promotions, root name and extraMap.
 */
package com.garvario.life;

import com.garvario.util.LocationCallback;

class ResponseHandler implements LocationCallback {
    ResponseHandler(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String code, String result) {
        activity.shopService.groupTuanByShop(result, activity.promoteMap);
        activity.listAdapter.update(activity.shopList, activity.promoteMap, activity.rootName,
                activity.extraMap, false);
    }

    final LifeItemActivity activity;
}
