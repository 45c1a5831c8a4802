/*
 * Holds the check box and the title and subtitle text views of one filter list row, plus its
 * owning adapter.
 */
package com.garvario.hotel;

import android.widget.CheckedTextView;
import android.widget.TextView;

class FilterItemHolder {

	final FilterListAdapter owner;

	FilterItemHolder(final FilterListAdapter owner) {
		this.owner = owner;
	}

	public CheckedTextView checkBox;
	public TextView titleText;
	public TextView subtitleText;

}
