/*
 * The ActionBar widget draws the icon returned by getDrawable and calls performAction on a tap,
 * which finishes the stored activity and ignores the tapped view.
 */
package com.garvario.base;

import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;

/**
 * Action bar back button of a tab activity: shows btn_back_icon and finishes the activity.
 */
public class ActionBarListener implements ActionBar.Action {
	final BaseTabActivity activity;

	public ActionBarListener(BaseTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.btn_back_icon;
	}

	@Override
	public void performAction(View view) {
		this.activity.finish();
	}
}
