/*
 * Reports the registration task. A progress indicator appears at start, onRegisterSuccess runs on
 * OK, and any other result shows the task's error message through showCityChangeDialog.
 */
package com.garvario.profile;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;

class RegisterCallback extends AbstractTaskListener {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onTaskEnd(AsyncLoadTask asyncloadtask, TaskResult taskresult) {
        if (taskresult == TaskResult.OK) {
            activity.onRegisterSuccess();
            return;
        } else {
            // The cast requires the finished task to be a RegisterTask.
            activity.showCityChangeDialog(((RegisterTask) asyncloadtask).getErrorMessage());
            return;
        }
    }

    @Override
    public void onTaskProgress(AsyncLoadTask asyncloadtask, Object obj) {
    }

    @Override
    public void onTaskStart(AsyncLoadTask asyncloadtask) {
        activity.showProgress();
    }
}
