/*
 * Action bar history button on the ticket list screen: it sets the hisType preference to "ticket"
 * before opening HistroyActivity for a result with an empty Bundle.
 */
package com.garvario.destticket;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.HistroyActivity;

public class HistoryShortcutClickListener implements ActionBar.Action {
	final DestTicketActivity activity;

	public HistoryShortcutClickListener(DestTicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getDrawable() {
		return R.drawable.history_btn;
	}

	@Override
	public void performAction(View view) {
		activity.setPref("hisType", "ticket");
		Bundle data = new Bundle();
		activity.startActivityForResultNoAnim(HistroyActivity.class,data);
	}
}
