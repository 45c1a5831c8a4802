/*
 * Scroll watcher for ImageActivity that loads the next page once the end of the list is visible
 * and hides refreshLayout otherwise.
 */
package com.tools.garvario;

import android.view.View;
import android.widget.AbsListView;

class ImageScrollListener implements AbsListView.OnScrollListener{
	final ImageActivity activity;
	
	ImageScrollListener(final ImageActivity activity){
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0 && visibleItemCount == 0 && totalItemCount == 0) {
            // 没数据或者第一次加载时，这个时候不能刷新
            return;
        }

        // item填充满一个屏幕，未填满屏幕这个可能不行
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
        	// The end is reached when first + visible equals total, e.g. 10 + 5 == 15; every such
        	// onScroll call reloads while pageCount differs from currentPage.
        	if (activity.pageCount != activity.currentPage) {
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.refresh();
            } 
        } else {
        	activity.refreshLayout.setVisibility(View.GONE);
        }
	}
}
