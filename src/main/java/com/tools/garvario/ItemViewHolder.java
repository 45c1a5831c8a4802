/*
 * Holds the icon, title, subtitle and layout views of one list row, together with its owning
 * ItemListAdapter.
 */
package com.tools.garvario;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	public RelativeLayout layout;
	final ItemListAdapter adapter;

	ItemViewHolder(ItemListAdapter adapter) {
		this.adapter = adapter;
	}
}
