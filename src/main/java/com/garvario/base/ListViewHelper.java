/*
 * Measures every row with no size limit and sums their heights, then adds one divider between each
 * pair of rows. With three 40-pixel rows and a 2-pixel divider, the height becomes 120 + 2 × 2 =
 * 124.
 */
package com.garvario.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * For a ListView inside a ScrollView: makes the list as tall as all its rows, so it shows them
 * without scrolling itself. Call after the adapter is set.
 */
public class ListViewHelper {

	public void apply(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// UNSPECIFIED in both directions lets each row report its natural height.
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps an empty adapter at height 0 instead of subtracting one divider.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
