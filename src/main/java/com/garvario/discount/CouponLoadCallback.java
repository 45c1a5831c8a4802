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
    this.activity.showProgress(this.activity.getString(R.string.data_progress));
  }

  @Override
  public void onTaskEnd(AsyncLoadTask task, TaskResult result)
  {
	// On success the adapter is bound and shown, then page 1 is always fetched again in the
	// background through pageListener.
	if (result == TaskResult.OK) {
      this.activity.init();
      this.activity.listView.bindAdapter(this.activity.adapter);
      this.activity.adapter.notifyDataSetChanged();
      this.activity.listView.finishRefresh(true, "updtimeCoupon");
      this.activity.dismissProgress();
      String path = CouponListActivity.urlFor(this.activity,1);
      ListLoader.getInstance().fetch(this.activity.cacheKey, path, false, this.activity.pageListener);
    }else
      	this.activity.showError(this.activity.getString(R.string.waiting));

  }

  @Override
  public void onTaskProgress(AsyncLoadTask task, Object progress)
  {
  }
}
