/*
 * Supplies a train's station rows to a list. Each row is a HashMap whose "seq", "stationname",
 * "arrivetime", "drivetime", "stoptime" and "runmiles" values are trimmed to strings and shown
 * through a StationRowHolder. setStations swaps in new rows and the start and end station names,
 * then asks for a redraw. getView records where those names appear and colours the stretch between
 * them blue.
 */
package com.garvario.train;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StationListAdapter extends BaseAdapter {
	protected List rows = new ArrayList();
	protected LayoutInflater inflater;
	private Context context;
	/**
	 * Positions of the start and end station rows; they stay -1 until getView draws a row with a
	 * matching name, and setStations does not reset them.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	private String startStation;
	private String endStation;

	/**
	 * rows is stored as given, not copied, so later changes to that list appear on the next
	 * redraw.
	 */
	public void setStations(List rows, String start, String end) {
		this.rows = rows;
		this.startStation = start;
		this.endStation = end;
		notifyDataSetChanged();
	}

	public StationListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationRowHolder holder;
		HashMap data = (HashMap) rows.get(position);
		// Only new rows inflate the layout and look up their views; recycled rows reuse the holder
		// stored as the view's tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.station_listitem, parent, false);
			holder = new StationRowHolder(this);
			holder.seqView = (TextView) convertView.findViewById(R.id.seq);
			holder.stationView = (TextView) convertView.findViewById(R.id.station);
			holder.arriveView = (TextView) convertView.findViewById(R.id.arrive);
			holder.driveView = (TextView) convertView.findViewById(R.id.drive);
			holder.stopView = (TextView) convertView.findViewById(R.id.stop);
			holder.milesView = (TextView) convertView.findViewById(R.id.miles);
			convertView.setTag(holder);
		}
		// Positions are recorded only as rows are drawn. For example, with start at 2 and end at
		// 5, drawing rows 0 to 7 in order leaves 0 and 1 black and colours 2 through 5 blue. Row 5
		// stays blue because 5 > 5 is false, and rows 6 and 7 turn black.
		if (stringOf(data.get("stationname")).equals(this.startStation)) {
			startIndex = position;
		}
		if (stringOf(data.get("stationname")).equals(this.endStation)) {
			endIndex = position;
		}

		holder = (StationRowHolder) convertView.getTag();
		// stations from the start station up to the end station are drawn in blue
		holder.stationView.setTextColor(Color.BLACK);
		if (startIndex >= 0 && position >= startIndex) {
			holder.stationView.setTextColor(Color.BLUE);
		}
		if (endIndex >= 0 && position > endIndex) {
			holder.stationView.setTextColor(Color.BLACK);
		}
		holder.seqView.setText(stringOf(data.get("seq")));
		holder.stationView.setText(stringOf(data.get("stationname")));
		holder.arriveView.setText(stringOf(data.get("arrivetime")));
		holder.driveView.setText(stringOf(data.get("drivetime")));
		holder.stopView.setText(stringOf(data.get("stoptime")));
		holder.milesView.setText(stringOf(data.get("runmiles")));
		return convertView;
	}

	private String stringOf(Object obj) {
		return AppHelper.getInstance().toTrimmedString(obj);
	}

}
