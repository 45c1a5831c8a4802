/*
 * setup looks up the three buttons in the activity's layout, so it must run after setContentView.
 * It gives all three one shared SilentClickListener; the mode argument is not read. The getters
 * let the activity swap in its own listeners afterwards.
 */
package com.garvario.base;

import android.app.Activity;
import android.view.View;

import com.garvario.R;

/**
 * The shortcut bar of layout/tab_bar.xml, which detail layouts include: home, history and share.
 * The activity sets their listeners; until then a tap does nothing. The bar looks the same in
 * every mode the callers pass (1, 3 or 4).
 */
public class TabBarHelper {
	private View firstButton;
	private View secondButton;
	private View thirdButton;

	public void setup(int mode, Activity activity) {
		firstButton = activity.findViewById(R.id.shortcut_main);
		secondButton = activity.findViewById(R.id.tab_history);
		thirdButton = activity.findViewById(R.id.shortcut_share);
		// One listener instance serves all three buttons.
		SilentClickListener silent = new SilentClickListener(this);
		firstButton.setOnClickListener(silent);
		secondButton.setOnClickListener(silent);
		thirdButton.setOnClickListener(silent);
	}

	public View getFirstButton() {
		return firstButton;
	}

	public View getSecondButton() {
		return secondButton;
	}

	public View getThirdButton() {
		return thirdButton;
	}
}
