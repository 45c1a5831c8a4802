/*
 * Task listener for the hotel order list. At start it shows a loading view. On success it builds
 * the adapter, attaches it to the list, ends the pull-to-refresh with the updtimeOrder key and
 * hides loading; on failure it shows a load-error text.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class OrderHotelListCallback extends AbstractTaskListener {

    private final OrderHotelListActivity activity;

    OrderHotelListCallback(OrderHotelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(final AsyncLoadTask task) {
        this.activity.showLoading(this.activity.getString(R.string.loading_list));
    }

    @Override
    public void onTaskEnd(final AsyncLoadTask task, final TaskResult result) {
        if (result == TaskResult.OK) {
            // createAdapter must run before setListAdapter, since the adapter field is read right
            // after.
            this.activity.createAdapter();
            this.activity.listView.setListAdapter(this.activity.adapter);
            this.activity.listView.finishRefresh(false, "updtimeOrder");
            this.activity.hideLoading();
        } else {
            this.activity.showLoadingError(this.activity.getString(R.string.allorder_failed_msg));
        }
    }

    @Override
    public void onTaskProgress(final AsyncLoadTask task, final Object t) {
    }

}
