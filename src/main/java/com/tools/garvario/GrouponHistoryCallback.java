/*
 * Listens to a history load task with a loading message at start and an error message for any
 * result other than OK. On success it refreshes the activity's adapters, adds the footer only when
 * pendingCount exceeds one, binds and notifies the flat list adapter, attaches the expandable
 * adapter and fills it with groups, children and root name, then hides loading.
 */
package com.tools.garvario;

import com.garvario.R;
import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class GrouponHistoryCallback extends AbstractTaskListener {

	final HistroyGrouponActivity activity;

	GrouponHistoryCallback(HistroyGrouponActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		activity.showLoading(activity.getString(R.string.loading));
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			activity.refreshAdapters();
			if (activity.pendingCount > 1) {
				activity.listView.addFooterView(activity.footerView);
			}
			activity.listView.setListAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			activity.expandableListView.setAdapter(activity.expandableAdapter);
			activity.expandableAdapter.setData(activity.groupList, activity.childList, activity.rootName);
			activity.hideLoading();
		} else {
			activity.showLoadingError(activity.getString(R.string.loading_error));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object ps) {
	}
}
