/*
 * Runs when the user confirms deleting one shop from a SpecialShopAdapter. It drops the shop from
 * the link index, both shop lists and the day list, saves the index under a per-city key through
 * HistorySync, and then redraws the list.
 */
package com.garvario.life;

import android.content.DialogInterface;

import com.garvario.util.HistorySync;
import com.garvario.util.AppHelper;

import java.util.HashMap;

class DeleteItemListener
  implements DialogInterface.OnClickListener
{
  DeleteItemListener(SpecialShopAdapter adapter, HashMap shop)
  {
    this.adapter = adapter;
    this.item = shop;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.adapter.linkIndex.remove(AppHelper.getInstance().toTrimmedString(this.item.get("shoplink")));
    this.adapter.shops.remove(this.item);
    this.adapter.filteredShops.remove(this.item);
    // dayByLink.get returns an Object, so List.remove(Object) is chosen and removes that day value
    // rather than an element at that index. Freeing the day lets another shop from the same day
    // take the date header on the next bind.
    this.adapter.dayList.remove(this.adapter.dayByLink.get(AppHelper.getInstance().toTrimmedString(this.item.get("shoplink"))));
    HistorySync.getInstance().save(this.adapter.linkIndex, AppHelper.getInstance().getStringPref("city", "广州") + "hisLife1.1.3");
    this.adapter.refresh();
    dialog.dismiss();
  }

  final SpecialShopAdapter adapter;
  private final HashMap item;
}
