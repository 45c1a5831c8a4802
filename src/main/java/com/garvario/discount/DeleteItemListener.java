/*
 * Removes one deal from the history adapter's collections after the delete choice is tapped, then
 * saves the history map and redraws the list.
 */
package com.garvario.discount;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

import java.util.Map;

class DeleteItemListener implements DialogInterface.OnClickListener {
	DeleteItemListener(GrouponHistoryAdapter adapter, Map item) {
		super();

		this.adapter = adapter;
		this.item = item;
	}

	private final Map item;
	final GrouponHistoryAdapter adapter;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    adapter.dataMap.remove(GrouponHistoryAdapter.safeStringOf(adapter, item.get("dealmoburl")));
	    adapter.items.remove(item);
	    adapter.filteredItems.remove(item);
	    // The raw map lookup returns Object, so List.remove(Object) removes that day value rather
	    // than an index, and the next row bound for that day can then take the header; if the
	    // deleted row had no header, the lookup gives null and nothing is removed.
	    adapter.dateList.remove(adapter.dateByUrl.get(GrouponHistoryAdapter.safeStringOf(adapter, item
	        .get("dealmoburl"))));
	    HistorySync.getInstance().save(
	        adapter.dataMap,
	        AppHelper.getInstance().getStringPref("city", "广州")
	            + "hisGroupon1.1.3");
	    adapter.refresh();
	    dialog.dismiss();
		
	}
}
