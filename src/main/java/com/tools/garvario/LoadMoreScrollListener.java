/*
 * Records the last visible row of HistroyGrouponActivity's list and logs when scrolling stops on
 * the row just past the data.
 */
package com.tools.garvario;

import android.util.Log;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
final HistroyGrouponActivity activity;
	
	 LoadMoreScrollListener(final HistroyGrouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.setScrollPosition(firstVisibleItem);
		activity.scrollState = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = activity.adapter.getCount() - 1; // 数据集最后一项的索引  
        int lastIndex = itemsLastIndex + 1;             // 加上底部的loadMoreView项  
        // Example: an adapter count of 10 gives lastIndex 10; stopping with rows 5 to 10 visible
        // stores 5+6-1=10, so the log line fires.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.scrollState == lastIndex){  
        	Log.i("LOADMORE", "loading...");  
        }  
		
	}

}
