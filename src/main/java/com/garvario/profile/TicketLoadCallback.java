/*
 * Task listener for cancelling a ticket order. A canceling message is shown at start; success
 * calls onCancelSuccess, and failure shows the task's message in a dialog.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class TicketLoadCallback extends AbstractTaskListener {

    TicketLoadCallback(OrderTicketInfoActivity activity) {
        this.activity = activity;
    }
    final OrderTicketInfoActivity activity;
    @Override
    public void onTaskStart(final AsyncLoadTask task) {
        this.activity.showCancelingMessage();
    }

    @Override
    public void onTaskEnd(final AsyncLoadTask task, final TaskResult result) {
        if (result == TaskResult.OK) {
            this.activity.onCancelSuccess();
        } else {
            // The cast requires the task behind this listener to be an OrderTicketInfoTask.
            this.activity.showCityChangeDialog(((OrderTicketInfoTask) task).getMessage());
        }
    }

    @Override
    public void onTaskProgress(final AsyncLoadTask task, final Object t) {
    }

}
