/*
 * Opens the detail screen for one shop row of a SpecialShopAdapter. Outside history mode it first
 * stamps the row's map with a visit date and timestamp, re-indexes it by shop link and saves the
 * adapter's link index. It then packs shop fields, promotion data, distance, root name and history
 * flag into a Bundle and starts LifeItemDetailActivity.
 */
package com.garvario.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

import java.util.Date;
import java.util.HashMap;

class ItemClickListener implements View.OnClickListener {
    ItemClickListener(SpecialShopAdapter paramshopadapter,
            HashMap paramHashMap) {
        this.owner = paramshopadapter;
        this.shopData = paramHashMap;
    }

    @Override
    public void onClick(View paramView) {

        Bundle localBundle = new Bundle();
        if (!this.owner.isHistory) {
            this.shopData.put("hisdate",
                    AppHelper.getInstance().formatDate(new Date()));
            this.shopData.put("histimestamp",
                    AppHelper.getInstance().currentTimeMillis());
            // Entries are keyed by the shop link text, so a repeat visit replaces the earlier
            // record instead of adding a duplicate.
            this.owner.linkIndex.remove(this.owner.toText(this.shopData
                    .get("shoplink")));
            this.owner.linkIndex.put(
                    this.owner.toText(this.shopData.get("shoplink")),
                    this.shopData);
            // The save key is the city preference (default 广州) followed by hisLife1.1.3, so each
            // city keeps its own history.
            HistorySync.getInstance().save(
                    this.owner.linkIndex,
                    AppHelper.getInstance().getStringPref("city", "广州")
                            + "hisLife1.1.3");
        }
        AppHelper.getInstance().putShopExtras(localBundle, this.shopData);
        // Promotion data is looked up by shop name, and a shop with no entry gets an empty promote
        // string.
        if (this.owner.favoriteFlags.containsKey(this.owner.toText(this.shopData
                .get("shop")))) {
            localBundle.putString("promote", AppHelper.getInstance()
                    .serializeToString(
                            this.owner.favoriteFlags.get(this.owner
                                    .toText(this.shopData.get("shop")))));
        } else
            localBundle.putString("promote", "");
        localBundle.putString("miles",
                this.owner.toText(this.shopData.get("shopdist")));
        localBundle.putString("rootname", this.owner.shopType);
        // hdbar is Y when the row came from the history list and N otherwise.
        localBundle.putString("hdbar", this.owner.isHistory ? "Y" : "N");
        Intent localIntent = new Intent();
        localIntent.putExtras(localBundle);
        localIntent.setClass(this.owner.context, LifeItemDetailActivity.class);
        // The adapter's context need not be an Activity, and starting an activity from a
        // non-Activity context requires this flag.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.owner.context.startActivity(localIntent);
    }

    private final HashMap shopData;
    final SpecialShopAdapter owner;
}
