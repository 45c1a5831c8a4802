/*
 * Drives the first coupon load of a CouponListActivity. It shows a loading message when the task
 * starts. On success it initialises the screen, installs and redraws the adapter, hides the
 * loading view and starts a list fetch for page 1; any other result shows an error message.
 */
package com.garvario.discount;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.ListLoader;

class CouponLoadCallback extends AbstractTaskListener
{
  final CouponListActivity activity;

  CouponLoadCallback(CouponListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onTaskStart(AsyncLoadTask task)
  {
    this.activity.showLoading(this.activity.getString(R.string.data_progress));
  }

  @Override
  public void onTaskEnd(AsyncLoadTask task, TaskResult result)
  {
	if (result == TaskResult.OK) {
      this.activity.init();
      this.activity.listView.setListAdapter(this.activity.adapter);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.listView.finishRefresh(true, "updtimeCoupon");
      this.activity.hideLoading();
      String path = this.activity.buildUrl(1);
      // The fetched page is delivered to pageListener, not to this callback.
      ListLoader.getInstance().load(this.activity.cacheKey, path, false, this.activity.pageListener);
    }else
      	this.activity.showLoadingError(this.activity.getString(R.string.waiting));

  }

  @Override
  public void onTaskProgress(AsyncLoadTask task, Object progress)
  {
  }
}
