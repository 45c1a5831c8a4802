/*
 * On click, opens HotelFilterActivityKW from the adapter's context with an empty bundle.
 */
package com.garvario.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FilterOpenListener implements View.OnClickListener {
	final HotelFilterAdapter filterAdapter;

	FilterOpenListener(HotelFilterAdapter fa) {
		this.filterAdapter = fa;
	}

	public void onClick(View v) {

		Intent i = new Intent();
		Bundle bundle = new Bundle();

		i.putExtras(bundle);
		i.setClass(filterAdapter.context, HotelFilterActivityKW.class);
		// NEW_TASK lets startActivity work even when the adapter's context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		filterAdapter.context.startActivity(i);
	}

}
