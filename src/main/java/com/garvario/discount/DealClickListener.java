/*
 * Opens the detail screen for a deal tapped in the deal or history list. Outside history mode it
 * first stamps the deal with the current date and time, stores it in the adapter's dataMap keyed
 * by its dealmoburl and saves that map through HistorySync. It then copies the deal's fields into
 * intent extras.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

import java.util.Date;
import java.util.HashMap;

class DealClickListener implements View.OnClickListener {

	final GrouponHistoryAdapter adapter;
	/**
	 * The row's own map: the hisdate and histimestamp entries added on click go into the same
	 * object the adapter shows.
	 */
	private final HashMap item;

	DealClickListener(GrouponHistoryAdapter adapter, HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		Bundle extras = new Bundle();
		// outside the history list, record the opened deal in the history
		if (!this.adapter.historyMode) {
			this.item.put("hisdate", AppHelper.getInstance().formatDate(
					new Date()));
			this.item.put("histimestamp", AppHelper.getInstance()
					.currentTimeMillis());
			// The key is the trimmed dealmoburl, so opening the same deal again replaces its
			// earlier history entry instead of adding a second one.
			this.adapter.dataMap.remove(this.adapter.toSafeString(
					this.item.get("dealmoburl")));
			this.adapter.dataMap.put(this.adapter.toSafeString(
					this.item.get("dealmoburl")), this.item);
			// The save key begins with the city preference, so each city keeps a separate deal
			// history.
			HistorySync.getInstance()
					.save(this.adapter.dataMap,
							AppHelper.getInstance()
									.getStringPref("city", "广州")
									+ "hisGroupon1.1.3");
		}

		extras.putString("title", this.adapter.toSafeString(
				this.item.get("title")));
		extras.putString("enddate", this.adapter.toSafeString(
				this.item.get("enddate")));
		extras.putString("tuandesc", this.adapter.toSafeString(
				this.item.get("tuandesc")));
		extras.putString("tips", this.adapter.toSafeString(this.item.get("tips")));
		extras.putString("price", this.adapter.toSafeString(
				this.item.get("price")));
		extras.putString("value", this.adapter.toSafeString(
				this.item.get("value")));
		extras.putString("gimgpath", this.adapter.toSafeString(
				this.item.get("imgname")));
		extras.putString("dealmoburl", this.adapter.toSafeString(
				this.item.get("dealmoburl")));
		extras.putString("ssubtype", this.adapter.toSafeString(
				this.item.get("ssubtype")));
		extras.putString("shopname", this.adapter.toSafeString(
				this.item.get("shopname")));
		extras.putString("uid", this.adapter.toSafeString(this.item.get("uid")));
		// Passed through toInteger and back to a string, so this extra always holds a number's
		// text, while the other fields keep their trimmed text.
		extras.putString("quantitysold", String.valueOf(AppHelper.getInstance()
				.toInteger(this.item.get("quantitysold"))));
		extras.putString("discountper", this.adapter.toSafeString(
				this.item.get("discountper")));
		extras.putString("smallimage", this.adapter.toSafeString(
				this.item.get("smallimage")));
		// Set to "Y" only when the adapter's label is "H"; every other label gives "N".
		extras.putString("hdbar", "H".equals(this.adapter.label) ? "Y" : "N");
		extras.putString("rootname", this.adapter.category);
		Intent intent = new Intent();
		intent.putExtras(extras);
		if (this.adapter.label.equals("Y")) {
			intent.setClass(this.adapter.context, GrouponInfoActivity.class);
		} else {
			intent.setClass(this.adapter.context, GrouponInfoActivity.class);
		}

		intent.addFlags(268435456);
		this.adapter.context.startActivity(intent);
	}
}
