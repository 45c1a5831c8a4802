/*
 * Action bar button that opens GrouponActivity. While the activity's ticketTask is in the RUNNING
 * state the tap is ignored. Otherwise the extras set a fixed search word, a non-main listing, the
 * sort field and sort type, and the title shown in the action bar.
 */
package com.garvario.destticket;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.garvario.discount.GrouponActivity;
import com.markupartist.android.widget.ActionBar;

public class GrouponShortcutClickListener implements ActionBar.Action {
	final DestTicketActivity activity;

	public GrouponShortcutClickListener(DestTicketActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getDrawable() {
		return R.drawable.group_btn;
	}

	@Override
	public void performAction(View view) {
		if (activity.ticketTask != null && activity.ticketTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("searchwd", "门票");
		data.putString("mainGroupon", "N");
		data.putString("grouponsortfield", "qsold");
		data.putString("grouponsorttype", "0");
		data.putString("actionBarTitle", "(门票)");
		activity.startActivityNoAnim(GrouponActivity.class,data);
	}
}
