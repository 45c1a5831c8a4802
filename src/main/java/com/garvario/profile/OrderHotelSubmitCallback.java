/*
 * Reports the loading of hotel order details. A loading message is shown at start. On success,
 * bindOrderData fills the screen and then the loading view is hidden; any other result shows the
 * load-failure text.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class OrderHotelSubmitCallback extends AbstractTaskListener {
    final OrderHotelInfoActivity activity;

    OrderHotelSubmitCallback(OrderHotelInfoActivity orderhotelinfoactivity) {
        activity = orderhotelinfoactivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        if (taskresult == TaskResult.OK) {
            activity.bindOrderData();
            activity.hideLoading();
            return;
        } else {
            activity.showLoadingError(activity.getString(R.string.msg_load_fail));
            return;
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask asyncloadtask, Object obj) {
    }

    @Override
    public void onTaskStart(AsyncLoadTask asyncloadtask) {
        activity.showLoading(activity.getString(R.string.getting_text));
    }
}
