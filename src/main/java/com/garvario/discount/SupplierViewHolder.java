/*
 * Caches the four views of one supplier row so that a recycled row can be refilled without further
 * view lookups.
 */
package com.garvario.discount;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SupplierViewHolder {

	public ImageView image;
	public TextView name;
	public TextView id;
	public RelativeLayout layout;
	final SupplierAdapter adapter;

	SupplierViewHolder(SupplierAdapter adapter) {
		this.adapter = adapter;
	}
}
