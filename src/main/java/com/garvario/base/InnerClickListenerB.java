/*
 * A click listener that keeps a TitleBarHelper reference and does nothing when clicked.
 */
package com.garvario.base;

import android.view.View;

class InnerClickListenerB implements View.OnClickListener {
	final TitleBarHelper helper;

	InnerClickListenerB(TitleBarHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View view1) {
	}
}
