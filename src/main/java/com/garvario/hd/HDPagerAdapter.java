/*
 * Backs a three-page tab pager whose pages live on the host activity: getItem creates each page
 * fragment only on first request, keeps it in the matching activity field, and records it as
 * currentFragment before returning it. The page count and titles both come from
 * activity.tabTitles.
 */
package com.garvario.hd;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HDPagerAdapter extends FragmentPagerAdapter {
	final HDTest activity;
	
	public HDPagerAdapter(HDTest activity, FragmentManager fm){
		super(fm);
		this.activity = activity;
	}
	
	@Override
    public Fragment getItem(int i) {
        // Positions map out of field order: 0 gives the MovieFragment in secondFragment, 1 the
        // LexFragment in thirdFragment, 2 the PerformanceFragment in firstFragment. Any other
        // position leaves currentFragment unchanged and returns it.
        switch (i) {
        case 0:
            if (activity.secondFragment == null) {
            	activity.secondFragment = new MovieFragment();
            }
            activity.currentFragment = activity.secondFragment;
            break;
        case 1:
            if (activity.thirdFragment == null) {
            	activity.thirdFragment = new LexFragment();
            }
            activity.currentFragment = activity.thirdFragment;
            break;
        case 2:
            if (activity.firstFragment == null) {
            	activity.firstFragment = new PerformanceFragment();
            }
            activity.currentFragment = activity.firstFragment;
            break;
        }
        return activity.currentFragment;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range, so with three titles position 4 reads title 1.
        return activity.tabTitles[position % activity.tabTitles.length].toUpperCase();
    }
}
