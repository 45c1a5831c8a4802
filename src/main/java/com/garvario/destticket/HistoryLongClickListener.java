/*
 * A long press opens the delete dialog only in history mode. onLongClick returns true in both
 * modes, which consumes the press so no click follows it.
 */
package com.garvario.destticket;

import android.view.View;
import android.view.View.OnLongClickListener;

import java.util.HashMap;

class HistoryLongClickListener implements OnLongClickListener {
	final DestTicketAdapter owner;
	private final HashMap item;

	HistoryLongClickListener(DestTicketAdapter adapter, HashMap item) {
		this.owner = adapter;
		this.item = item;

	}

	public boolean onLongClick(View view) {
		if (owner.historyMode) {
			owner.showDeleteDialog(this.item);
		}
		return true;
	}
}
