/*
 * A plain field bag filled by LexAdapter. A new view in the row layout needs both a field here and
 * a lookup there.
 */
package com.garvario.hd;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one LexAdapter row. owner ties the holder to that adapter.
 */
class ViewHolder {
	public ImageView image;
	public TextView title;
	public TextView address;
	public TextView timeRange;
	public TextView daysLeft;
	public TextView wishers;
	public TextView participants;
	public TextView id;
	public TextView name;
	public LinearLayout container;
	final LexAdapter owner;

	ViewHolder(LexAdapter lexAdapter) {
		this.owner = lexAdapter;
	}
}
