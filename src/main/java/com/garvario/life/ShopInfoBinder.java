/*
 * Fills the activity's popup with the selected shop. The title is its trimmed shopname. The
 * subtitle shows the xiaofei integer as 人均 …元, or "-" when valueOrDefault supplies the default.
 * The image is the resource whose id is the integer in the star field.
 */
package com.garvario.life;

import com.garvario.util.AppHelper;
import com.garvario.util.HotelInfoCallback;

import java.util.Map;

class ShopInfoBinder implements HotelInfoCallback {
    ShopInfoBinder(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(Map result) {
        activity.popupTitle.setText(AppHelper.getInstance().toTrimmedString(result
                .get("shopname")));
        activity.popupSubtitle.setText("人均："
                + AppHelper.getInstance().valueOrDefault(
                        AppHelper.getInstance().toInteger(result.get("xiaofei")), "-") + "元");
        activity.popupImage.setImageResource(
                AppHelper.getInstance().toInteger(result.get("star")));
    }

    final LifeItemActivity activity;
}
