/*
 * A plain field bag filled by PerformanceListAdapter. A view added to the row layout needs a field
 * here and a lookup in the adapter.
 */
package com.garvario.hd;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one PerformanceListAdapter row. owner ties the holder to that adapter.
 */
class PerformanceHolder {
	public ImageView posterView;
	public TextView urlView;
	public TextView nameView;
	public TextView priceView;
	public TextView cityView;
	public TextView dateView;
	public TextView venueView;
	public TextView idView;
	public LinearLayout itemLayout;
	final PerformanceListAdapter owner;

	PerformanceHolder(PerformanceListAdapter performanceListAdapter) {
		this.owner = performanceListAdapter;
	}
}
