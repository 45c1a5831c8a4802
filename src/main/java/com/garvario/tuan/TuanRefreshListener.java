/*
 * On pull-to-refresh, restarts TuanActivity's list from page 1. items is replaced, the cached
 * response under requestTag is removed and the footer taken off before init starts a new load.
 */
package com.garvario.tuan;

import com.garvario.base.Loadable;
import com.garvario.util.AppHelper;

import java.util.ArrayList;

class TuanRefreshListener implements Loadable {
	final TuanActivity activity;

	TuanRefreshListener(TuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.clearOnLoad = true;
		this.activity.items = new ArrayList();
		this.activity.removeFromCache(this.activity.requestTag);
		AppHelper.getInstance().setIntPref("page",
				1);
		this.activity.listView.removeFooterView(this.activity.footerView);
		this.activity.init();
	}
}
