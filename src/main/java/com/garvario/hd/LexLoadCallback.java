/*
 * Responds to the first-page load task of a LexFragment. On start it shows a loading message. On
 * success it sets up the spinners once, writes the filter summary, fills and attaches the adapter,
 * restores the saved row and starts a background page-1 load through ListLoader. On failure it
 * shows a network error.
 */
package com.garvario.hd;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class LexLoadCallback extends AbstractTaskListener {
	final LexFragment activity;

	LexLoadCallback(LexFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getResString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.resetPage = false;
			// selectedIndex of -1 marks the first successful load, so spinner setup runs only
			// once; a non-empty time or type filter then clears the matching ready flag.
			if (activity.selectedIndex == -1) {
				activity.setupSpinners();
				activity.selectedIndex = 0;
				if (!activity.timeFilter.equals(""))
					activity.timeReady = false;
				if (!activity.type.equals(""))
					activity.typeReady = false;
			}

			activity.filterHint
					.setText(""
							+ ("".equals(activity.timeFilter) ? "时间全部"
									: activity.timeFilter) + "+"
							+ ("".equals(activity.district) ? "地区全部"
									: activity.district + activity.extraFilter)
							+ "+" + ("".equals(activity.type) ? "类型全部" : activity.type));
			activity.updateAdapter();
			// The paging footer is added only when more than one page exists.
			if (activity.pageTotal > 1)
				activity.listView.addFooterView(activity.footerView);
			activity.listView.setAdapter(activity.adapter);
			activity.listView.setSelection(activity.savedIndex);
			activity.setIntPref(activity.currKey, activity.savedIndex);

			activity.listView.finishRefresh(true, "updtimeLex");
			activity.hideLoading();
			ListLoader.getInstance().load(activity.cacheKey,
					activity.buildUrl(1), false, activity.dataCallback);
			// Stores page + 1 under "page", so finishing page 1 leaves 2.
			AppHelper.getInstance().setIntPref("page", activity.page + 1);
		} else {// FAILED
			activity.showError(activity.getResString(R.string.network_error_occurred));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object data) {
	}
}
