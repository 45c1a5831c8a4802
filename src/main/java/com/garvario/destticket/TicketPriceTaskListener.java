/*
 * Drives the price screen around a load task. The loading view shows at start. On OK, init runs
 * before the adapter is set on the list and redrawn, then the loading view hides. Any other result
 * shows the load-failure message and leaves the list untouched.
 */
package com.garvario.destticket;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class TicketPriceTaskListener extends AbstractTaskListener {
  final TicketPriceActivity activity;

  TicketPriceTaskListener(TicketPriceActivity activity) {
    super();
    this.activity = activity;
  }

  public void onTaskStart(AsyncLoadTask task) {
    this.activity.showLoading(this.activity.getString(R.string.loading_data));
  }

  public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
    if (result == TaskResult.OK) {
      this.activity.init();
      this.activity.priceList.setAdapter(this.activity.priceAdapter);
      this.activity.priceAdapter.notifyDataSetChanged();
      this.activity.hideLoading();
    } else {
      this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
    }
  }

  public void onTaskProgress(AsyncLoadTask task, Object values) {
  }
}
