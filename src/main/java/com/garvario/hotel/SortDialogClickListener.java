/*
 * Applies a choice from HotelListActivity's sort dialog. It stores the sort code, maps it to a
 * sort field and type, saves those together with the label, and updates the button. It then clears
 * the list and reloads from page 1.
 */
package com.garvario.hotel;

import android.content.DialogInterface;

import com.garvario.util.AppHelper;

import java.util.ArrayList;

class SortDialogClickListener implements DialogInterface.OnClickListener {
    final HotelListActivity activity;

    SortDialogClickListener(HotelListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both sortValues and sortNames, so the two arrays must line up. The value
        // stored is the parsed code, not the index.
        this.activity.setIntPref("hotelSortDefValue",AppHelper.getInstance().toInteger(this.activity.sortValues[which]).intValue());
        switch (AppHelper.getInstance().toInteger(this.activity.sortValues[which])) {
            // Code 0 delegates to setDefaultSort. Codes outside 0 to 3 keep the previous field and
            // type, which are still saved below.
            case 0:
                this.activity.setDefaultSort();
                break;
            case 1:
                // Price uses type "1", while rank and star use "0".
                this.activity.sortField = "price";
                this.activity.sortType = "1";
                break;
            case 2:
                this.activity.sortField = "rank";
                this.activity.sortType = "0";
                break;
            case 3:
                this.activity.sortField = "star";
                this.activity.sortType = "0";
                break;
            default:
                break;
        }
        this.activity.setPref("hotelsortfield", this.activity.sortField);
        this.activity.setPref("hotelsorttype", this.activity.sortType);
        this.activity.setPref("hotelsortstr", this.activity.sortNames[which]);
        this.activity.sortButton.setText(this.activity.getPref("hotelsortstr", "排序"));
        // The footer exists only when pageCount > 1, matching the condition under which the list
        // load listener adds it.
        if (this.activity.pageCount > 1) {
            this.activity.hotelListView.removeFooterView(this.activity.listFooterView);
        }
        // The rows and the "page" preference are reset before the load starts, so it begins at
        // page 1 with no old rows.
        this.activity.hotelList = new ArrayList();
        AppHelper.getInstance().setIntPref("page", 1);
        this.activity.startListLoad();
        dialog.cancel();
    }
}
