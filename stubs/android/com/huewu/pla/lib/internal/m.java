// Stand-in for the PLA list library's scroll listener (obfuscated name m).
package com.huewu.pla.lib.internal;

public interface m {
	void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

	void onScrollStateChanged(PLA_AbsListView view, int scrollState);
}
