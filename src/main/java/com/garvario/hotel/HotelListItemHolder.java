/*
 * A plain field bag. HotelListAdapter assigns each view once when it inflates a row, and a view
 * added to the row needs a field here and a lookup there.
 */
package com.garvario.hotel;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one HotelListAdapter row, looked up once at inflation and reused when the view is
 * recycled.
 */
class HotelListItemHolder {
	public ImageView photoView;
	public ImageView starIconView;
	public TextView nameView;
	public TextView priceView;
	public TextView levelView;
	public TextView rankView;
	public TextView locationView;
	public TextView xPosView;
	public TextView yPosView;
	public TextView pageIdView;
	public TextView commentCountView;
	public TextView imageCountView;
	public TextView baseNameView;
	final HotelListAdapter owner;

	HotelListItemHolder(HotelListAdapter owner) {
		this.owner = owner;
	}
}
