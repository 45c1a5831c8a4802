/*
 * Filters the history adapter's deals by a text query. The matches are built from the adapter's
 * filteredItems and then replace the adapter's items, which triggers a redraw. Because the source
 * list is left untouched, each new query starts from the full list.
 */
package com.garvario.discount;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class DealFilter extends Filter {

	final GrouponHistoryAdapter adapter;

	DealFilter(GrouponHistoryAdapter adapter) {
		this.adapter = adapter;
	}

	// keeps the deals whose shop name plus subtype contains the query, ignoring case
	private List filterItems(CharSequence query) {
		List source = this.adapter.filteredItems;
		ArrayList matches = new ArrayList();

		for (int index = 0; index < source.size(); ++index) {
			HashMap item = (HashMap) source.get(index);
			// Shop name and subtype are joined without a separator. For example, "Cafe" plus "Bar"
			// gives "cafebar", which the query "eb" matches across the join.
			String text = (new StringBuilder(String.valueOf(this.adapter.toSafeString(
					item.get("shopname")))))
					.append(this.adapter.toSafeString(item.get("ssubtype")))
					.toString();
			// An empty query matches every deal, because indexOf("") returns 0.
			if (text.toLowerCase().indexOf(query.toString().toLowerCase()) >= 0) {
				matches.add(item);
			}
		}

		return matches;
	}

	@Override
	protected FilterResults performFiltering(CharSequence query) {
		List matches = this.filterItems(query);
		FilterResults results = new FilterResults();
		results.values = matches;
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence query, Filter.FilterResults results) {
		// Only items is replaced; filteredItems keeps the unfiltered deals for the next query.
		this.adapter.items = (List) results.values;
		this.adapter.notifyDataSetChanged();
	}
}
