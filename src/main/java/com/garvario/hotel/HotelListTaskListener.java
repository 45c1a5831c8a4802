/*
 * Finishes a hotel-list load for HotelListActivity. On success it updates the location-sort and
 * adjacency flags, rebuilds the adapter and title, and adds a footer when there is more than one
 * page. It also ends the pull-to-refresh, draws map overlays while isListLoading is set, and saves
 * the next page number. On failure it shows a load-failure text.
 */
package com.garvario.hotel;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class HotelListTaskListener extends AbstractTaskListener {
    final HotelListActivity activity;

    HotelListTaskListener(HotelListActivity activity) {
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
            // Location sort is switched to "Y" only when both coordinates read above zero; it is
            // never set back here.
            if (this.activity.getDouble(this.activity.adjacentX) > 0.0d && this.activity.getDouble(this.activity.adjacentY) > 0.0d) {
                this.activity.isLocationSort = "Y";
            }
            // The adjacent branch runs once. It forces the 0.5 distance key and reloads the sort
            // settings, then clears the flag so later loads skip this branch.
            if ("Y".equals(this.activity.isAdjacent)) {
                this.activity.distanceKey = "0.5";
                this.activity.loadSortSettings();
                this.activity.isAdjacent = "N";
            }
            this.activity.refreshAdapter();
            this.activity.updateTitleAndFilter();
            // SortDialogClickListener removes this footer under the same pageCount > 1 condition.
            if (this.activity.pageCount > 1) {
                this.activity.hotelListView.addFooterView(this.activity.listFooterView);
            }
            this.activity.hotelListView.setListAdapter(this.activity.hotelAdapter);
            this.activity.hotelListView.finishRefresh(true, "updtimeHotel");
            this.activity.hotelAdapter.notifyDataSetChanged();
            this.activity.hideLoading();
            if (this.activity.isListLoading) {
                this.activity.drawMapOverlays();
            }
            // Stores the page after pageIndex2; for example, after page 2 the "page" preference
            // becomes 3.
            AppHelper.getInstance().setIntPref("page", this.activity.pageIndex2 + 1);
            return;
        }
        this.activity.showLoadingError(this.activity.getString(R.string.msg_load_fail));
    }
}
