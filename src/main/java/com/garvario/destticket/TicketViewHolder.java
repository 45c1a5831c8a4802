/*
 * Holds a row's thumbnail view and the TicketImageAdapter that created it.
 */
package com.garvario.destticket;

import android.widget.ImageView;

class TicketViewHolder {
	public ImageView thumbnail;

	final TicketImageAdapter owner;

	TicketViewHolder(TicketImageAdapter adapter) {
		this.owner = adapter;
	}
}
