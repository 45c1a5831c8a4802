/*
 * Click handler that closes the order activity by calling its finish, whatever view was clicked.
 */
package com.garvario.profile;

import android.view.View;

class OrderCloseClickListener implements View.OnClickListener {

	final OrderTicketInfoSubmitActivity activity;

	OrderCloseClickListener(OrderTicketInfoSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
