/*
 * A click listener that keeps a TabBarHelper reference and does nothing when clicked.
 */
package com.garvario.base;

import android.view.View;

class SilentClickListener implements View.OnClickListener {
	final TabBarHelper helper;

	SilentClickListener(TabBarHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view1) {

	}
}
