/*
 * Keeps the row of dots in step with the menu ViewPager and stores the selected page in the static
 * BaseActivity.pageIndex; scrolling events are ignored.
 */
package com.garvario.util;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the shown menu page and remembers the page in BaseActivity.pageIndex.
 */
class PageIndicatorListener implements ViewPager.OnPageChangeListener {
	final BaseActivity activity;

	PageIndicatorListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onPageSelected(int position) {
		BaseActivity.pageIndex = position;
		// Every dot is reset, so only the one at position shows point_now; if position is past the
		// end of dots, none is marked.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[i].setBackgroundResource(i == position ? R.drawable.point_now
					: R.drawable.point);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
