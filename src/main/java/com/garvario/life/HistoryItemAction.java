/*
 * Action-bar button on the life item detail screen that opens the history list. Pressing it stores
 * life as the hisType preference, then starts HistroyActivity without animation.
 */
package com.garvario.life;

import android.os.Bundle;
import android.view.View;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.HistroyActivity;

class HistoryItemAction implements ActionBar.Action {
	@Override
	public int getDrawable() {
		return R.drawable.ic_action_labs;
	}

	@Override
	public void performAction(View paramView) {

		this.activity.setPref("hisType", "life");
		this.activity.startActivityForResultNoAnim(HistroyActivity.class, new Bundle());
	}

	HistoryItemAction(LifeItemDetailActivity activity) {
		this.activity = activity;
	}

	final LifeItemDetailActivity activity;
}
