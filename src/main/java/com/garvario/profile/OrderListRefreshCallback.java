/*
 * On pull-to-refresh, replaces the activity's orders with an empty list, resets the saved page to
 * 1 and starts the load task again.
 */
package com.garvario.profile;

import java.util.ArrayList;

import com.garvario.base.Loadable;
import com.garvario.util.AppHelper;

class OrderListRefreshCallback implements Loadable {

	final OrderListActivity activity;

	OrderListRefreshCallback(OrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.orders = new ArrayList();
		AppHelper.getInstance().setIntPref("page", 1);
		activity.startLoadTask();
	}

}
