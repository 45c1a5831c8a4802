/*
 * SimpleAdapter first binds each Map through from and to, and getView then reworks the result. It
 * forces the cell to cellWidth by cellWidth, replaces the bound text with the day of month only,
 * and colours the background by position.
 */
package com.garvario.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Calendar cells: square, showing the day of month of the Date under "text". The selected day
 * is highlighted.
 */
class CalendarGridAdapter extends SimpleAdapter {
	private final List items;
	private final int selectedPosition;
	private final int[] to;
	private final int cellWidth;

	CalendarGridAdapter(Context context, List items, int selectedPosition, int resource,
			String[] from, int[] to, int cellWidth) {
		super(context, items, resource, from, to);
		this.items = items;
		this.selectedPosition = selectedPosition;
		this.to = to;
		this.cellWidth = cellWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellWidth));
		// Every item must hold a Date under "text"; a missing value makes date.getDate() throw. A
		// Date on the 15th of a month shows "15".
		Date date = (Date) ((Map) items.get(position)).get("text");
		TextView text = (TextView) view.findViewById(to[0]);
		text.setText(String.valueOf(date.getDate()));
		// Unselected cells are set transparent on purpose: convertView is reused, so without this
		// a recycled cell that was highlighted would stay blue.
		view.setBackgroundColor(position == selectedPosition ? Color.rgb(0x33, 0x99, 0xcc)
				: Color.TRANSPARENT);
		return view;
	}
}
