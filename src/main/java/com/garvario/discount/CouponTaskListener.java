/*
 * Drives the coupon screen around its load task. It shows a loading message at start. On success
 * it prepares the activity, attaches the adapter to the grid and then requests page one of the
 * list. On failure it shows a load error.
 */
package com.garvario.discount;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.ListLoader;

class CouponTaskListener extends AbstractTaskListener {

	final CouponActivity activity;

	CouponTaskListener(CouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
		if (result == TaskResult.OK) {
			// The adapter is attached before the page request starts, so the data that request
			// brings has a grid to appear in.
			this.activity.init();
			this.activity.gridView.setAdapter(this.activity.adapter);
			this.activity.adapter.notifyDataSetChanged();
			this.activity.hideLoading();
			// Page 1 is requested under the activity's cacheKey, with pageListener receiving the
			// result.
			ListLoader.getInstance().load(this.activity.cacheKey,
					this.activity.buildUrl(1), false,
					this.activity.pageListener);
		} else {
			this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask task, Object progress) {
	}

	@Override
	public void onTaskStart(AsyncLoadTask task) {
		this.activity.showLoading(this.activity.getString(R.string.getting_text));
	}
}
