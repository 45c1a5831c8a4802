/*
 * Holds the image, title and subtitle views of one row, plus the MainMenuAdapter that created it.
 */
package com.tools.garvario;

import android.widget.ImageView;
import android.widget.TextView;

class ColumnViewHolder {
	public ImageView imageView;
	public TextView titleView;
	public TextView subtitleView;
	final MainMenuAdapter owner;

	ColumnViewHolder(final MainMenuAdapter owner) {
		this.owner = owner;
	}
}
