/*
 * Holds the six TextViews of one station row, so StationListAdapter looks them up once and reuses
 * them through the view's tag.
 */
package com.garvario.train;

import android.widget.TextView;

class StationRowHolder {
	public TextView seqView;
	public TextView stationView;
	public TextView arriveView;
	public TextView driveView;
	public TextView stopView;
	public TextView milesView;
	final StationListAdapter adapter;

	StationRowHolder(StationListAdapter adapter) {
		this.adapter = adapter;
	}
}
