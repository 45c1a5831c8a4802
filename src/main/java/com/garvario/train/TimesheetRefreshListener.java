/*
 * Restarts the timesheet search from page 1 on pull-to-refresh. The results are emptied, the
 * cached entry under cacheKey is dropped and the footer removed before startQuery runs.
 */
package com.garvario.train;

import com.garvario.base.Loadable;
import com.garvario.util.AppHelper;

import java.util.ArrayList;

class TimesheetRefreshListener implements Loadable {
	final TrainTimesheetActivity activity;

	TimesheetRefreshListener(TrainTimesheetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.freshLoad = true;
		this.activity.resultList = new ArrayList();
		this.activity.removeFromCache(this.activity.cacheKey);
		AppHelper.getInstance().setIntPref("page", 1);
		this.activity.resultListView
				.removeFooterView(this.activity.footerView);
		this.activity.startQuery();
	}
}
