package com.tools.garvario;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

import java.util.Map;

/**
 * Dialog confirm handler that removes the favourite at the given list position.
 */
class GrouponDeleteListener implements DialogInterface.OnClickListener {

	final HistroyGrouponActivity activity;
	private final int position;

	GrouponDeleteListener(HistroyGrouponActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position counts the list header, hence the offset of one
		activity.historyMap.remove(AppHelper.getInstance().toTrimmedString(((Map) activity.sortedHistory.get(position - 1)).get("dealmoburl")));
		// The URL is removed from historyMap first, while position - 1 still points at this
		// entry.
		activity.sortedHistory.remove(activity.sortedHistory.get(position - 1));
		activity.adapter.refresh();
		dialog.dismiss();
	}
}
