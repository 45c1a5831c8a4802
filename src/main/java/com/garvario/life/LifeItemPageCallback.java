/*
 * Handles loading further pages of the item list. It hides the load-more spinner whatever the
 * result. On OK it refreshes the condition text, drops the footer on the last page, pushes the
 * lists into the adapter, saves currentPage + 1 and reloads shop info and map overlays. Otherwise
 * it hides progress through a Notifier.
 */
package com.garvario.life;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class LifeItemPageCallback extends AbstractTaskListener {
    final LifeItemActivity activity;

    LifeItemPageCallback(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        activity.loadMoreProgress.setVisibility(View.INVISIBLE);
        if (result == TaskResult.OK) {
            activity.updateConditionText();
            // The footer goes once subPage reaches pageCount.
            if (activity.subPage == activity.pageCount) {
                activity.listView.removeFooterView(activity.footerView);
            }
            activity.listAdapter.update(activity.shopList, activity.promoteMap,
                    activity.rootName, activity.extraMap, false);
            AppHelper.getInstance().setIntPref("page", activity.currentPage + 1);
            activity.loadShopInfo();
            if (activity.mapShown) {
                activity.showMapOverlays();
            }
        } else {
            // On failure the page pref is not advanced and the footer stays in place.
            Notifier.create(1, activity).hideProgress("");
        }

    }
}
