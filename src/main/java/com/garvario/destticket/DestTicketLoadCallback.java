package com.garvario.destticket;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class DestTicketLoadCallback implements LoadCallback {
	final DestTicketActivity activity;

	DestTicketLoadCallback(DestTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.listView.setRefreshing(true, "updtimeTicket");
	}

	@Override
	public void onSearchDone(String result, String url) {
		activity.hasData = Boolean.valueOf(true);
		activity.pageNumber = 1;
		activity.setAppPref(activity.cacheKey, result);
		AppHelper.getInstance().setIntPref("page", 1 + activity.pageNumber);
		activity.applyPageData();
		// Search results always show with history mode off.
		activity.adapter.setData(activity.ticketList, activity.cacheMap, false);
		activity.listView.setRefreshing(false, "updtimeTicket");
	}

}
