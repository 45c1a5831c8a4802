/*
 * Click handler that opens SwitchCityActivity through the given LifeMainActivity's
 * startActivityNoAnim, whichever view was clicked.
 */
package com.tools.garvario;

import android.os.Bundle;
import android.view.View;

import com.garvario.about.SwitchCityActivity;

class SwitchCityTitleClickListener implements View.OnClickListener {
	/**
	 * Set once in the constructor and used on every click.
	 */
	final LifeMainActivity activity;

	/**
	 * Opens the city switcher with an empty Bundle, so no extras are passed.
	 */
	@Override
	public void onClick(View v) {
		activity.startActivityNoAnim(SwitchCityActivity.class,
				new Bundle());
	}

	SwitchCityTitleClickListener(LifeMainActivity activity) {
		this.activity = activity;
	}
}
