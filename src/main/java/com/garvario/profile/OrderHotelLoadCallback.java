/*
 * Reports the order-cancel task on the hotel order screen. A cancel progress is shown at start,
 * onCancelSuccess runs on OK, and any other result shows the task's error text.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class OrderHotelLoadCallback extends AbstractTaskListener {
    final OrderHotelInfoActivity activity;

    OrderHotelLoadCallback(OrderHotelInfoActivity orderhotelinfoactivity) {
        activity = orderhotelinfoactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        if (taskresult == TaskResult.OK) {
            activity.onCancelSuccess();
            return;
        } else {
            // The cast means this listener works only with a HotelInfoLoadTask.
            activity.showCityChangeDialog(((HotelInfoLoadTask) asyncloadtask).getErrorMessage());
            return;
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask asyncloadtask, Object obj) {
    }

    @Override
    public void onTaskStart(AsyncLoadTask asyncloadtask) {
        activity.showCancelProgress();
    }
}
