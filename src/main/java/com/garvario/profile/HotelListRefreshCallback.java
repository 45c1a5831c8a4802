/*
 * Pull-to-refresh handler that clears the activity's order list and stores page 1 in the "page"
 * preference before starting the activity's load task, so the load begins from the first page.
 */
package com.garvario.profile;

import com.garvario.base.Loadable;
import com.garvario.util.AppHelper;

import java.util.ArrayList;

class HotelListRefreshCallback implements Loadable{
	final OrderHotelListActivity activity;

	HotelListRefreshCallback(OrderHotelListActivity paramOrderHotelListActivity){this.activity=paramOrderHotelListActivity;}

	@Override
	public void onRefresh(){activity.orderList = new ArrayList();
	    AppHelper.getInstance().setIntPref("page", 1);
	    activity.startLoadTask();}
}
