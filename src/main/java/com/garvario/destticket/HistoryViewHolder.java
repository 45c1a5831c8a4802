/*
 * A plain field bag. DestTicketAdapter assigns each view once when it inflates a row and reads
 * them back on reuse, so a new view in the row layout needs both a field here and a lookup there.
 */
package com.garvario.destticket;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one DestTicketAdapter row, including its history date header, looked up once at
 * inflation and reused when the view is recycled.
 */
class HistoryViewHolder {
	public ImageView thumbnail;
	public ImageView dateIcon;
	public TextView destName;
	public TextView address;
	public TextView destDesc;
	public TextView sceneryId;
	public TextView traffic;
	public TextView bxPos;
	public TextView byPos;
	public TextView bestPrice;
	public TextView dateView;
	public TextView weekdayView;
	public TextView imgName;
	public LinearLayout historyLayout;
	public LinearLayout dateLayout;
	public LinearLayout rowLayout;
	final DestTicketAdapter owner;

	HistoryViewHolder(DestTicketAdapter owner) {
		this.owner = owner;
	}
}
