// Stand-in for the PLA list library's scrolling list base: it reports scrolling to its m listener.
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {
	/** m's scroll states. */
	static final int SCROLL_STATE_IDLE = 0;
	static final int SCROLL_STATE_TOUCH_SCROLL = 1;

	private m scrollListener;

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets the scroll listener. */
	public void a(m listener) {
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
