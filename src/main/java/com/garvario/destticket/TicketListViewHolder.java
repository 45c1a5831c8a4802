/*
 * A plain field bag filled by TicketListAdapter. Adding a view to the row means adding a field
 * here and its lookup in the adapter.
 */
package com.garvario.destticket;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one TicketListAdapter row, looked up once at inflation and reused when the view is
 * recycled.
 */
class TicketListViewHolder {
  public TextView nameView;
  public TextView priceView;
  public TextView originalPriceView;
  public TextView idView;
  public TextView sceneryIdView;
  public Button orderButton;
  final TicketListAdapter owner;

  TicketListViewHolder(TicketListAdapter owner) {
    this.owner = owner;
  }
}
