/*
 * Opens LifeItemDetailActivity for one shop when its row is tapped. Each of the shop's fields is
 * copied into the intent extras as a trimmed string through the owning adapter's toText.
 */
package com.garvario.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;

import java.util.HashMap;

class ShopItemClickListener
  implements View.OnClickListener
{
  ShopItemClickListener(LifeItemExpandableAdapter adapter, HashMap shop)
  {
    this.owner = adapter;
    this.item = shop;
  }

  public void onClick(View view)
  {
    Bundle db = new Bundle();
    db.putString("totalcomm", this.owner.toText(this.item.get("totalcomm")));
    db.putString("pagecomm", this.owner.toText(this.item.get("pagecomm")));
    db.putString("shoplink", this.owner.toText(this.item.get("shoplink")));
    db.putString("shopname", this.owner.toText(this.item.get("shopname")));
    db.putString("star", this.owner.toText(this.item.get("star")));
    db.putString("xiaofei", this.owner.toText(this.item.get("xiaofei")));
    db.putString("bxpos", this.owner.toText(this.item.get("bxpos")));
    db.putString("bypos", this.owner.toText(this.item.get("bypos")));
    db.putString("traffic", this.owner.toText(this.item.get("traffic")));
    db.putString("address", this.owner.toText(this.item.get("address")));
    db.putString("businesstime", this.owner.toText(this.item.get("businesstime")));
    db.putString("suggest", this.owner.toText(this.item.get("suggest")));
    db.putString("telno", this.owner.toText(this.item.get("telno")));
    db.putString("subtype", this.owner.toText(this.item.get("subtype")));
    db.putString("uniqueid", this.owner.toText(this.item.get("uniqueid")));
    // The promote extra carries the adapter's favorites entry for this shop, serialized to a
    // string, and is empty when there is no entry. The lookup key is the shop field, not the link.
    if (this.owner.favorites.containsKey(this.owner.toText(this.item.get("shop")))) {
      db.putString("promote", AppHelper.getInstance().serializeToString(this.owner.favorites.get(this.owner.toText(this.item.get("shop")))));
    } else 
      db.putString("promote", "");
	// Also passes shopdist as miles, the adapter's title as rootname and a fixed hdbar value of Y.
	db.putString("miles", this.owner.toText(this.item.get("shopdist")));	
	db.putString("rootname", this.owner.title);
	db.putString("hdbar", "Y");
    Intent intent = new Intent();
    intent.putExtras(db);
    // The activity is started from the adapter's context, with an extra launch flag added to the
    // intent.
    intent.setClass(this.owner.context, LifeItemDetailActivity.class);
    intent.addFlags(268435456);
    this.owner.context.startActivity(intent);
  }

  final LifeItemExpandableAdapter owner;
  private final HashMap item;
}
