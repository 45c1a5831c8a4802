/*
 * Paging trigger for the footprint list. onScroll stores the first visible index in scrollPos and
 * the last in savedIndex. onScrollStateChanged calls startFriendTask when scrolling settles with
 * savedIndex on the footer row.
 */
package com.garvario.profile;

import android.widget.AbsListView;

class FriendPathScrollListener implements AbsListView.OnScrollListener {
    final FriendPathActivity activity;

    FriendPathScrollListener(FriendPathActivity friendpathactivity) {
        activity = friendpathactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        activity.listView.setScrollPosition(i);
        activity.scrollPos = i;
        activity.savedIndex = (i + j) - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // The target is the adapter count plus one, so 20 items need a savedIndex of 21.
        int j = 1 + activity.adapter.getCount();
        // scrolling stopped with the footer row visible: load the next page
        if (i == 0 && activity.savedIndex == j)
            activity.startFriendTask();
    }
}
