/*
 * Handles the end of a hotel list page load. On success it refreshes the title and filter, updates
 * the list and map, and saves the next page number; on failure it hides the progress notice.
 */
package com.garvario.hotel;

import android.view.View;

import com.garvario.task.AbstractTaskListener;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.TaskResult;
import com.garvario.util.AppHelper;

class PageLoadListener extends AbstractTaskListener {

	final HotelListActivity activity;

	PageLoadListener(final HotelListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTaskEnd(AsyncLoadTask sourceTask, TaskResult result) {
		// The spinner is hidden in both outcomes, before the result is checked.
		this.activity.loadingProgress.setVisibility(View.INVISIBLE);
		if (result == TaskResult.OK) {
			this.activity.updateTitleAndFilter();
			// 已到最后一页时移除列表底部视图
			if (this.activity.pageCount == this.activity.currentPage) {
				// Once pageCount equals currentPage no further page exists, so the footer is
				// removed.
				this.activity.hotelListView.removeFooterView(this.activity.listFooterView);

			}
			this.activity.hotelAdapter.notifyDataSetChanged();

			// Map overlays are redrawn only while isListLoading is set.
			if (this.activity.isListLoading) {
				this.activity.drawMapOverlays();
			}
			// Saves pageIndex2 plus 1 as the page preference, so pageIndex2 2 stores 3.
			AppHelper.getInstance().setIntPref("page",
					this.activity.pageIndex2 + 1);
		}else{
			Notifier.create(1, this.activity).hideProgress(
					"");
		}
	}

	@Override
	public void onTaskProgress(AsyncLoadTask sourceTask, Object values) {
	}

}
