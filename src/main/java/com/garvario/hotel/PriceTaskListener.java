/*
 * Shows a loading text when a price load starts. On success it updates the adapter and header of
 * HotelPriceActivity, rebinds the price list and hides the loading view; otherwise it shows the
 * load-failure text.
 */
package com.garvario.hotel;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class PriceTaskListener extends AbstractTaskListener {
    final HotelPriceActivity activity;

    PriceTaskListener(HotelPriceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        this.activity.showLoading(this.activity.getString(R.string.getting_text));
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object params) {
    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            // updateAdapter runs before setAdapter so the list binds whatever adapter it leaves in
            // the activity.
            this.activity.updateAdapter();
            this.activity.updateHeader();
            this.activity.priceList.setAdapter(this.activity.adapter);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.hideLoading();
        } else {
            this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
        }
    }
}
