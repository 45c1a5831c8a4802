/*
 * Long-press handler for a deal row. It asks to delete the deal only when the adapter is in
 * history mode.
 */
package com.garvario.discount;

import android.view.View;

import java.util.HashMap;

class DealLongClickListener implements View.OnLongClickListener {

	final GrouponHistoryAdapter adapter;
	private final HashMap item;

	DealLongClickListener(GrouponHistoryAdapter adapter, HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view) {
		if (this.adapter.historyMode) {
			this.adapter.confirmDelete(this.item);
		}

		// Returns true in both modes, so the long press is always consumed.
		return true;
	}
}
