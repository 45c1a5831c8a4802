/*
 * Drives paging on the comment list. onScroll records the first and last visible positions on the
 * activity, and onScrollStateChanged starts the next page load from them.
 */
package com.garvario.profile;

import android.widget.AbsListView;

class FriendPathCommScrollListener implements AbsListView.OnScrollListener {
    final FriendPathCommActivity activity;

    FriendPathCommScrollListener(FriendPathCommActivity friendpathcommactivity) {
        activity = friendpathcommactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        activity.listView.setScrollPosition(i);
        activity.selection = i;
        activity.lastPosition = (i + j) - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // With 10 comments the check needs lastPosition 11, that is, the first visible index plus
        // the visible count minus one, as set in onScroll.
        int j = 1 + activity.commentAdapter.getCount();
        // scrolling stopped with the footer row visible: load the next page
        if (i == 0 && activity.lastPosition == j)
            activity.startMoreTask();
    }
}
