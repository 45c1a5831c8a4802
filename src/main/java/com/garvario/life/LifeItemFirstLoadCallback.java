/*
 * Handles the first page load of the item list. onTaskStart shows a loading message. On
 * TaskResult.OK, onTaskEnd sets up the category spinner, the adapter, the footer and the list,
 * hides loading, starts a background reload of page 1, saves the next page and loads shop info.
 * Any other result shows the load error.
 */
package com.garvario.life;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;
import com.garvario.util.ListLoader;

class LifeItemFirstLoadCallback extends AbstractTaskListener {
    final LifeItemActivity activity;

    LifeItemFirstLoadCallback(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskStart(AsyncLoadTask task) {
        activity.showLoading(activity.getString(R.string.str_loadinglife));
    }

    @Override
    public void onTaskProgress(AsyncLoadTask task, Object progress) {

    }

    @Override
    public void onTaskEnd(AsyncLoadTask task, TaskResult result) {
        if (result == TaskResult.OK) {
            // Position counts as enabled only when both coordinates parse above 0. It is set to
            // true here and never cleared.
            if (activity.getDouble(activity.posX) > 0 && activity.getDouble(activity.posY) > 0) {
                activity.positionEnabled = true;
            }
            // When isAdjusted is "Y", the radius is reset to 0.5, saved to lifepopdist and the
            // filter dialog is rebuilt. The flag is then set to "N" so this runs once.
            if ("Y".equals(activity.isAdjusted)) {
                activity.distance = "0.5";
                AppHelper.getInstance().setStringPref("lifepopdist", activity.distance);
                activity.createFilterDialog();
                activity.isAdjusted = "N";
            }
            // A selectedIndex of -1 means the spinner was never set up. Setting it to 0 after init
            // stops later loads from rebuilding it.
            if (activity.selectedIndex == -1) {
                activity.initCategorySpinner();
                activity.selectedIndex = 0;
            }
            activity.refreshAdapter();
            activity.updateConditionText();
            // The footer must be added before setListAdapter, since older Android releases reject
            // footers added after the adapter is set.
            if (activity.pageCount > 1) {
                activity.listView.addFooterView(activity.footerView);
            }
            activity.listView.setListAdapter(activity.listAdapter);
            activity.listView.finishRefresh(true, "updtimeLife");
            activity.listAdapter.update(activity.shopList,
                    activity.promoteMap, activity.rootName, activity.extraMap,
                    false);
            activity.hideLoading();
            if (activity.currentPage == 1) {
                // Passes false here, while the pull-to-refresh path passes true for the same
                // page-1 URL. The result goes to refreshListener.
                ListLoader.getInstance().load(activity.rootName, activity.buildUrl(1), false, activity.refreshListener);
            }

            // Saves the next page to request: for example, currentPage 1 stores 2.
            AppHelper.getInstance().setIntPref("page", activity.currentPage + 1);

            activity.loadShopInfo();
            if (activity.mapShown) {
                activity.showMapOverlays();
            }
        } else {
            activity.showLoadingError(activity.getString(R.string.loaderror));
        }


    }
}
