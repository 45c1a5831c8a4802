/*
 * Called after a group opens; it walks indexes 0 to hotelItems.size() - 1 and collapses each one
 * except groupPosition. With three groups, expanding group 1 collapses 0 and 2. Collapsing a group
 * that is already closed does nothing.
 */
package com.garvario.hotel;

import android.widget.ExpandableListView;

/**
 * Keeps one filter group open at a time. Expanding a group collapses every other index up to
 * hotelItems.size().
 */
class  KeywordFilterGroupExpandListener  implements ExpandableListView.OnGroupExpandListener {
    final HotelFilterActivityKW activity;

    KeywordFilterGroupExpandListener(HotelFilterActivityKW activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int i = 0; i < this.activity.hotelItems.size(); i++) {

            if (groupPosition != i) {
                this.activity.listView.collapseGroup(i);
            }

        }
    }
}
