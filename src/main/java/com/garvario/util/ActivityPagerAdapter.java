/*
 * Supplies a ViewPager with pages taken from the owning BaseActivity's pageViews list. The pager
 * adds and removes those existing views as pages are shown or dropped, and each page's key object
 * is the view itself.
 */
package com.garvario.util;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The activity's pageViews list is read live on every call. Changing that list only reaches the
 * pager after the usual PagerAdapter change notification.
 */
class ActivityPagerAdapter extends PagerAdapter {
    final BaseActivity activity;

    ActivityPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so a data-set change never moves or rebuilds
        // pages the pager already holds.
        return super.getItemPosition(object);
    }

    @Override // android.support.v4.view.PagerAdapter
    public Parcelable saveState() {
        // No pager state is saved, and restoreState below ignores what it gets, so page state is
        // not kept across recreation.
        return null;
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) ((BaseActivity) this.activity).pageViews.get(position));
        // Returning the same view that was just added makes it the page key, which is what the
        // identity check in isViewFromObject relies on.
        return ((BaseActivity) this.activity).pageViews.get(position);
    }

    @Override // android.support.v4.view.PagerAdapter
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override // android.support.v4.view.PagerAdapter
    public void startUpdate(View container) {
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) ((BaseActivity) this.activity).pageViews.get(position));
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Reference equality works because instantiateItem returns the page view as its key.
        return arg0 == arg1;
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        return ((BaseActivity) this.activity).pageViews.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public void finishUpdate(View container) {
    }
}
