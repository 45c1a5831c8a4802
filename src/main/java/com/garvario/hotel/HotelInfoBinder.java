/*
 * Fills the map header of a HotelListActivity from a selected hotel's map: the trimmed name, the
 * rank followed by 分, and a star icon chosen from the hotelstart value.
 */
package com.garvario.hotel;

import com.garvario.util.AppHelper;
import com.garvario.util.HotelInfoCallback;

import java.util.Map;

class  HotelInfoBinder  implements HotelInfoCallback {
    final HotelListActivity activity;

    HotelInfoBinder(HotelListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Map obj) {
        this.activity.mapHeaderName.setText(AppHelper.getInstance().toTrimmedString(obj.get("hotelname")));
        // The rank is passed with "-" as its fallback and is always suffixed with 分; for example,
        // 4.5 becomes "4.5分".
        this.activity.mapHeaderAddress.setText(new StringBuilder(String.valueOf(AppHelper.getInstance().valueOrDefault(obj.get("hotelrank"), "-"))).append("分").toString());
        this.activity.mapHeaderImage.setImageResource(AppHelper.getInstance().getHotelStarIcon(AppHelper.getInstance().toTrimmedString(obj.get("hotelstart"))));
    }
}
