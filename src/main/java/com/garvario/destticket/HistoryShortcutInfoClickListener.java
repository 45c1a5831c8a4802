/*
 * History button for the ticket detail screen: it saves "ticket" as the hisType setting, then
 * opens HistroyActivity for a result with an empty extras Bundle. The setting is written first so
 * it is already stored when that activity starts.
 */
package com.garvario.destticket;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.HistroyActivity;

public class HistoryShortcutInfoClickListener implements ActionBar.Action {
	final DestTicketInfoActivity activity;

	public HistoryShortcutInfoClickListener(DestTicketInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.history_btn;
	}

	@Override
	public void performAction(View view) {
		activity.saveSetting("hisType", "ticket");
		Bundle data = new Bundle();
		activity.startActivityForResultWithExtras(HistroyActivity.class, data);
	}
}
