/*
 * Task listener for the login screen. When the task starts it calls the activity's init; on OK it
 * hides the progress notice, and on failure it shows the task's message in the activity's dialog.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;

class LoginCallback extends AbstractTaskListener {

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }
    final LoginActivity activity;
    @Override
    public void onTaskStart(final AsyncLoadTask task) {
        this.activity.init();
    }

    @Override
    public void onTaskEnd(final AsyncLoadTask task, final TaskResult result) {
        if (result == TaskResult.OK) {
            Notifier.create(1, this.activity).hideProgress("");
        } else {
            // The cast needs every task reporting here to be a LoginTask.
            this.activity.showCityChangeDialog(((LoginTask) task).getMessage());
        }
    }

    @Override
    public void onTaskProgress(final AsyncLoadTask task, final Object t) {
    }

}
