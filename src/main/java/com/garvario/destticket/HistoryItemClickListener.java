/*
 * Opens DestTicketInfoActivity for a tapped row. Outside history mode the tap is first recorded:
 * the row map is stamped with today's date and the current time, stored in the history map in
 * place of any earlier entry with the same scenery id, and the map is saved under a per-city key.
 * The row's fields then go into a Bundle as trimmed strings, with hdbar set to Y or N to show
 * whether the tap came from the history list.
 */
package com.garvario.destticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;

import java.util.Date;
import java.util.HashMap;

class HistoryItemClickListener implements OnClickListener {
	final DestTicketAdapter owner;
	private final HashMap item;

	HistoryItemClickListener(DestTicketAdapter adapter, HashMap item) {
		this.owner = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		Bundle data = new Bundle();
		if (!owner.historyMode){
			// The stamp changes the shared row map itself, so after the put the list row and the
			// history entry are the same object.
			item.put("hisdate", AppHelper.getInstance().formatDate(new Date()));
			item.put("histimestamp", AppHelper.getInstance().currentTimeMillis());
			// Removing before the put keeps one entry per scenery id, so a repeat visit replaces
			// the older stamp.
			owner.histories.remove(owner.toText(item.get("sceneryid")));
			owner.histories.put(owner.toText(item.get("sceneryid")), item);
			// The key joins the city preference, with a fixed default city when unset, and a fixed
			// suffix; DeleteConfirmListener saves under the same key.
			HistorySync.getInstance().save(owner.histories, AppHelper.getInstance().getStringPref("city","广州")+"hisTicket1.1.3");
		}
		data.putString("bestprice", owner.toText(item.get("bestprice")));
		data.putString("destname", owner.toText(item.get("destname")));
		data.putString("address", owner.toText(item.get("address")));
		data.putString("destdesc", owner.toText(item.get("destdesc")));
		data.putString("sceneryid", owner.toText(item.get("sceneryid")));
		data.putString("traffic", owner.toText(item.get("traffic")));
		data.putString("bxpos", owner.toText(item.get("bxpos")));
		data.putString("bypos", owner.toText(item.get("bypos")));
		data.putString("imgname", owner.toText(item.get("imgname")));
		data.putString("grade", owner.toText(item.get("grade")));
		data.putString("mimgname", owner.toText(item.get("mimgname")));
		data.putString("hdbar", owner.historyMode ? "Y" : "N");
		
		Intent intent = new Intent();
		intent.putExtras(data);
		intent.setClass(GarvarioApp.instance.getApplicationContext(), DestTicketInfoActivity.class);
		// The activity is started from the application context, which is not an activity, so
		// FLAG_ACTIVITY_NEW_TASK is required.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		GarvarioApp.instance.getApplicationContext().startActivity(intent);
	}
}
