package com.tools.garvario;

import android.content.DialogInterface;

import com.garvario.util.AppUtil;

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
		activity.favoriteUrls.remove(AppUtil.getInstance().toStr(((Map) activity.grouponList.get(position - 1)).get("dealmoburl")));
		// The URL is removed from favoriteUrls first, while position - 1 still points at this
		// entry.
		activity.grouponList.remove(activity.grouponList.get(position - 1));
		activity.grouponAdapter.refresh();
		dialog.dismiss();
	}
}
