package com.garvario.discount;

import android.os.Bundle;
import android.view.View;

import com.tools.garvario.HistroyActivity;

/**
 * Action bar history button for GrouponTabActivity. It saves "groupon" as the hisType setting
 * through saveSetting, then starts HistroyActivity for a result with empty extras.
 */
public class GrouponTabHistoryAction implements com.markupartist.android.widget.ActionBar.Action {

	final GrouponTabActivity activity;

	public GrouponTabHistoryAction(GrouponTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.hist;
	}

	@Override
	public void performAction(View view) {
		this.activity.saveSetting("hisType", "groupon");
		Bundle extras = new Bundle();
		this.activity.startActivityForResultWithExtras(HistroyActivity.class,
				extras);
	}
}
