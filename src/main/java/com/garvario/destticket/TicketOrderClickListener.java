/*
 * Starts OrderTicketInfoSubmitActivity for the row whose order button was tapped. The adapter's
 * source tag goes in as destname, and the row's ticket id, scenery id, name and price go in as
 * trimmed strings. The adapter's context is used with FLAG_ACTIVITY_NEW_TASK, so the start also
 * works when that context is not an activity.
 */
package com.garvario.destticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvario.profile.OrderTicketInfoSubmitActivity;

import java.util.HashMap;

class TicketOrderClickListener implements OnClickListener {
  final TicketListAdapter adapter;
  private final HashMap item;

  TicketOrderClickListener(TicketListAdapter adapter, HashMap item) {
    this.adapter = adapter;
    this.item = item;
  }

  public void onClick(View view) {
    Bundle data = new Bundle();
    data.putString("destname", this.adapter.sourceTag);
    data.putString("ticketid", this.adapter.toText(item.get("ticketid")));
    data.putString("sceneryid", this.adapter.toText(item.get("sceneryid")));
    data.putString("ticketname", this.adapter.toText(item.get("ticketname")));
    data.putString("price", this.adapter.toText(item.get("price")));
    data.putString("", "torder");

    Intent intent = new Intent();
    intent.putExtras(data);
    intent.setClass(adapter.context, OrderTicketInfoSubmitActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    adapter.context.startActivity(intent);
  }
}
