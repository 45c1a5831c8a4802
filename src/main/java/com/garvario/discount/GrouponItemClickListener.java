/*
 * Opens the tabbed deal screen for a deal tapped in the expandable list. It copies the deal's
 * trimmed fields and the adapter's category into extras and always sets hdbar to "Y". Unlike the
 * history listener, it records nothing.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

class GrouponItemClickListener implements View.OnClickListener {

	/**
	 * Despite its name, this holds the ExpandableDealAdapter, which provides toSafeString,
	 * category and the context used to start the screen.
	 */
	final ExpandableDealAdapter activity;
	private final HashMap item;

	GrouponItemClickListener(ExpandableDealAdapter adapter, HashMap item) {
		this.activity = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Bundle extras = new Bundle();
		extras.putString("title", this.activity.toSafeString(this.item
				.get("title")));
		extras.putString("enddate", this.activity.toSafeString(this.item
				.get("enddate")));
		extras.putString("tuandesc", this.activity.toSafeString(this.item
				.get("tuandesc")));
		extras.putString("tips", this.activity.toSafeString(this.item
				.get("tips")));
		extras.putString("price", this.activity.toSafeString(this.item
				.get("price")));
		extras.putString("value", this.activity.toSafeString(this.item
				.get("value")));
		extras.putString("gimgpath", this.activity.toSafeString(this.item
				.get("imgname")));
		extras.putString("dealmoburl", this.activity.toSafeString(this.item
				.get("dealmoburl")));
		extras.putString("ssubtype", this.activity.toSafeString(this.item
				.get("ssubtype")));
		extras.putString("shopname", this.activity.toSafeString(this.item
				.get("shopname")));
		extras.putString("uid", this.activity.toSafeString(this.item.get("uid")));
		// Passed as trimmed text with no numeric conversion.
		extras.putString("quantitysold", this.activity.toSafeString(this.item
				.get("quantitysold")));
		extras.putString("discountper", this.activity.toSafeString(this.item
				.get("discountper")));
		extras.putString("rootname", this.activity.category);
		extras.putString("hdbar", "Y");
		Intent intent = (new Intent()).putExtras(extras);
		intent.setClass(this.activity.context, GrouponTabActivity.class);
		intent.addFlags(268435456);
		this.activity.context.startActivity(intent);
	}
}
