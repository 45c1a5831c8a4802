/*
 * Caches a row's title, input field, checkbox and value views in its tag, so a reused row skips
 * the view lookups.
 */
package com.garvario.hotel;

import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

class FilterViewHolder {
	final HotelFilterAdapter owner;

	FilterViewHolder(HotelFilterAdapter a) { 
		this.owner = a; 
	}

	public TextView titleText;
	public EditText inputField;
	public CheckedTextView checkBox;
	public TextView valueText;
}
