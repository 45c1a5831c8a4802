/*
 * A plain field bag filled by ExpandableDealAdapter when it inflates a row. A view added to the
 * row layout needs a field here and a lookup in the adapter, or it stays null.
 */
package com.garvario.discount;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one ExpandableDealAdapter row, together with its adapter. It is stored as that row's view tag.
 */
class ExpandableDealHolder {
	ExpandableDealHolder(ExpandableDealAdapter outer) {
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
	public TextView groupName;
	public TextView groupHint;
	final ExpandableDealAdapter outer;
}
