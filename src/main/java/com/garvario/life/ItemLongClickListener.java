/*
 * Long presses on a shop row offer the delete dialog, but only in history mode. Returning true in
 * every case consumes the press, so no click follows it.
 */
package com.garvario.life;

import android.view.View;

import java.util.HashMap;

class ItemLongClickListener implements View.OnLongClickListener {
    ItemLongClickListener(SpecialShopAdapter shopadapter, HashMap paramHashMap) {
        this.owner = shopadapter;
        this.shopData = paramHashMap;
    }

    @Override
    public boolean onLongClick(View paramView) {
        if (this.owner.isHistory) {
            this.owner.showDeleteDialog(this.shopData);
        }

        return true;
    }

    private final HashMap shopData;
    final SpecialShopAdapter owner;
}
