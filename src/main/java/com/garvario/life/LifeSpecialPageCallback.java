/*
 * Handles later pages of the special list. It hides the page spinner in every case. On OK it drops
 * the footer once groupIndex equals childIndex, pushes the lists into the adapter and saves page +
 * 1. On failure it hides progress through a Notifier.
 */
package com.garvario.life;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class LifeSpecialPageCallback extends AbstractTaskListener {
    final LifeSpecialActivity activity;

    LifeSpecialPageCallback(LifeSpecialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        activity.progressBar6.setVisibility(View.INVISIBLE);
        if (result == TaskResult.OK) {
            if (activity.groupIndex == activity.childIndex) {
                activity.listView.removeFooterView(activity.footerView);
            }
            activity.adapter.setData(activity.groupList,activity.childList);
            // This pref is only advanced on success, so a failed page keeps the same stored
            // number.
            AppHelper.getInstance().setIntPref("page", activity.page + 1);
        } else {
            Notifier.create(1,activity).hideProgress("");
        }

    }
}
