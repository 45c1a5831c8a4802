/*
 * Drives the filter screen's UI around a load task. On start it shows a loading text; on end it
 * either rebuilds and rebinds the list adapter or shows a load-failure text.
 */
package com.garvario.hotel;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class  FilterTaskListener  extends AbstractTaskListener {
    final HotelFilterActivityKW activity;

    FilterTaskListener(HotelFilterActivityKW activity) {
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
            // refreshAdapter runs first so that setAdapter binds whatever adapter it leaves in the
            // activity. notifyDataSetChanged then redraws the list.
            this.activity.refreshAdapter();
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.hideLoading();
        } else {
            this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
        }
    }
}
