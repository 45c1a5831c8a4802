/*
 * Click handler for a supplier row. It passes the supplier's trimmed suppid and suppname to
 * CouponListActivity and starts it from the adapter's context.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

class SupplierClickListener implements View.OnClickListener {

	final SupplierAdapter adapter;
	private final HashMap item;

	SupplierClickListener(SupplierAdapter adapter, HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Bundle extras = new Bundle();
		// The same toText the adapter uses, so the extras match the text shown in the row.
		extras.putString("suppid", this.adapter.toText(this.item.get("suppid")));
		extras.putString("suppname",
				this.adapter.toText(this.item.get("suppname")));
		Intent intent = (new Intent()).putExtras(extras);
		intent.setClass(this.adapter.context, CouponListActivity.class);
		intent.addFlags(268435456);
		this.adapter.context.startActivity(intent);
	}
}
