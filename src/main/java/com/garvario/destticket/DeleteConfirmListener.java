/*
 * Removes a history entry once the user picks the single item in the dialog built by
 * DestTicketAdapter.showDeleteDialog, saves the history map under the per-city key, then redraws
 * the list.
 */
package com.garvario.destticket;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

import java.util.Map;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final DestTicketAdapter owner;
  private final Map item;

  DeleteConfirmListener(DestTicketAdapter adapter, Map item) {
    this.owner = adapter;
    this.item = item;
  }

  public void onClick(DialogInterface dialog, int label) {
    owner.histories.remove(owner.toText(this.item.get("sceneryid")));
    owner.items.remove(this.item);
    owner.allItems.remove(this.item);
    // Freeing this row's day key lets the next row drawn with that key claim the date header; a
    // row without a header finds no key and nothing is removed.
    owner.dayKeys.remove(owner.dayKeyBySceneryId.get(owner.toText(this.item.get("sceneryid"))));
	HistorySync.getInstance().save(owner.histories, AppHelper.getInstance().getStringPref("city","广州")+"hisTicket1.1.3");
    owner.refresh();
    dialog.dismiss();
  }
}
