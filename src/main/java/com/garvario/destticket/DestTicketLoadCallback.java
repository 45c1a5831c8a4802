/*
 * Handles the result of a page-1 reload: on success it resets paging, stores the url under the
 * cache key, hands the reply to applyPageData and gives the new ticket list to the adapter outside
 * history mode. Either way it ends the refresh state.
 */
package com.garvario.destticket;

import com.garvario.util.AppHelper;
import com.garvario.util.LoadCallback;

class DestTicketLoadCallback implements LoadCallback {
	final DestTicketActivity activity;

	DestTicketLoadCallback(DestTicketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		activity.listView.finishRefresh(true, "updtimeTicket");
	}

	@Override
	public void onLoaded(String url, String result) {
		activity.isFirst = Boolean.valueOf(true);
		activity.pageNumber = 1;
		activity.setAppPref(activity.cacheKey, url);
		// The stored page is one past pageNumber, so it is 2 after a reload.
		AppHelper.getInstance().setIntPref("page", 1 + activity.pageNumber);
		// The fresh reply is parsed, not the one from the last page load.
		activity.lastResult = result;
		activity.applyPageData();
		activity.adapter.setData(activity.ticketList, activity.cacheMap, false);
		activity.listView.finishRefresh(false, "updtimeTicket");
	}

}
