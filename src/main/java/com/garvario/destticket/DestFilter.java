/*
 * Case-insensitive substring filter on each row's destname, always searching the adapter's full
 * allItems list. performFiltering builds a new list without touching the adapter, and
 * publishResults swaps it into items and clears the day-header records so getView assigns headers
 * again for the new rows.
 */
package com.garvario.destticket;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DestFilter extends Filter {
	final DestTicketAdapter owner;

	DestFilter(DestTicketAdapter adapter) {
		super();
		this.owner = adapter;
	}

	private List filterByName(CharSequence name) {
		List list = owner.allItems;
		List filteredList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			HashMap item = (HashMap) list.get(i);
			String destName = owner.toText(item.get("destname")).toLowerCase();
			// For example the query "Park" matches "central park", and an empty query keeps every
			// row because indexOf of an empty string is 0.
			if (destName.indexOf(name.toString().toLowerCase()) >= 0) {
				filteredList.add(item);
			}
		}
		return filteredList;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		List filteredList;
		filteredList = this.filterByName(prefix);
		FilterResults result = new FilterResults();
		result.values = filteredList;

		return result;
	}

	@Override
	protected void publishResults(CharSequence prefix, FilterResults results) {
		owner.items = (List) results.values;
		owner.dayKeyBySceneryId.clear();
		owner.dayKeys.clear();
		owner.notifyDataSetChanged();
	}
}
