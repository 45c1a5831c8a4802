/*
 * Click handler that opens SwitchCityActivity through the activity's startActivityNoAnim, passing
 * an empty Bundle.
 */
package com.garvario.destticket;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.garvario.about.SwitchCityActivity;

class SwitchCityClickListener implements OnClickListener {
	final DestTicketActivity activity;

	SwitchCityClickListener(DestTicketActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivityNoAnim(SwitchCityActivity.class, new Bundle());
	}
}
