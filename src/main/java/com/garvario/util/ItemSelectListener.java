/*
 * Dials the phone entry at the clicked position in items through the activity; which must be a
 * valid index into items.
 */
package com.garvario.util;

import android.content.DialogInterface;

class ItemSelectListener implements DialogInterface.OnClickListener {
	private final String[] items;
	final BaseActivity activity;

	ItemSelectListener(BaseActivity bean, String[] items) {
		this.activity = bean;
		this.items = items;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.dialPhone(this.items[which]);
	}
}
