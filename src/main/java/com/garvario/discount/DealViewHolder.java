/*
 * A plain field bag. GrouponHistoryAdapter assigns each view once when it inflates a row and reads
 * them back from the tag afterwards. A new view in the row layout needs a field here and a
 * matching lookup in the adapter, or the field stays null.
 */
package com.garvario.discount;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one GrouponHistoryAdapter row, together with its adapter. It is stored as that row's view tag.
 */
class DealViewHolder {
	DealViewHolder(GrouponHistoryAdapter outer) {
		this.outer = outer;
	}

	public ImageView image;
	public TextView title;
	public TextView endTime;
	public TextView tips;
	public TextView desc;
	public TextView imageName;
	public TextView url;
	public TextView valueView;
	public TextView priceView;
	public TextView subType;
	public TextView shopName;
	public TextView discount;
	public TextView soldCount;
	public LinearLayout container;
	public LinearLayout historyLayout;
	public LinearLayout historyDateLayout;
	public ImageView historyIcon;
	public TextView historyDay;
	public TextView historyWeekday;
	final GrouponHistoryAdapter outer;
}
