// Stand-in for the PLA list library's scrolling list base: it reports scrolling to its OnScrollListener.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The list state constants stop at touch scrolling; Android's AbsListView also has
 * SCROLL_STATE_FLING, value 2, for a list that keeps moving after the finger lifts.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {
	public interface OnScrollListener {
		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);
	}

	/** OnScrollListener's scroll states. */
	static final int SCROLL_STATE_IDLE = 0;
	static final int SCROLL_STATE_TOUCH_SCROLL = 1;

	private OnScrollListener scrollListener;

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	void reportScroll(int first, int visible, int total) {
		if (scrollListener != null) {
			scrollListener.onScroll(this, first, visible, total);
		}
	}

	void reportScrollState(int state) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(this, state);
		}
	}
}
