/*
 * Supplies an action-bar action that shows the back icon and, when performed, finishes the
 * activity it was built with.
 */
package com.garvario.util;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

public class  BackClickListener implements ActionBar.Action {
	final BaseActivity activity;

	public BackClickListener(BaseActivity baseActivity) {
		this.activity = baseActivity;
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
