/*
 * A plain field bag. CinemaListAdapter assigns each view once when it inflates a row, and a new
 * view in the row needs both a field and a lookup.
 */
package com.garvario.hd;

import android.widget.TextView;

/**
 * Holds the views of one CinemaListAdapter row. owner ties the holder to that adapter.
 */
class CinemaViewHolder {
	public TextView nameView;
	public TextView distanceView;
	public TextView addressView;
	public TextView priceView;
	public TextView operTimeView;
	public TextView telView;
	public TextView trafficView;
	public TextView openTimeView;
	public TextView promoteView;
	public TextView bxposView;
	public TextView byposView;
	final CinemaListAdapter owner;

	CinemaViewHolder(CinemaListAdapter cinemaListAdapter) {
		this.owner = cinemaListAdapter;
	}
}
