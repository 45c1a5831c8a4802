/*
 * On a tap it unchecks the visible rows, clears the activity's search keys and checks the tapped
 * row. It then stores the row's text under a preference key chosen by its group and adds it to
 * selectedKeys. Finally it re-initialises the activity, refreshes the adapter and closes the
 * screen.
 */
package com.garvario.hotel;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

class  KeywordFilterChildClickListener  implements ExpandableListView.OnChildClickListener {
    final HotelFilterActivityKW activity;

    KeywordFilterChildClickListener(HotelFilterActivityKW activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        CheckedTextView ct;
        CheckedTextView ct2;
        // A new list on each tap, so it holds at most the one tapped text.
        List key = new ArrayList();
        // Unchecks every visible row first, so only the tapped child ends up checked.
        for (int i = 0; i < listView.getChildCount(); i++) {
            // getChildAt covers only the rows on screen. Rows without a checkbox view give null
            // and are skipped.
            ct = (CheckedTextView) listView.getChildAt(i).findViewById(R.id.checkbox);
            if (null != ct) {
                ct.setChecked(false);
            }
        }
        // Clears the old search keys so only one key is selected at a time.
        this.activity.clearSearchKeys();
        ct2 = (CheckedTextView) view.findViewById(R.id.checkbox);
        ct2.setChecked(true);
        // The group index picks the preference key. A child in any other group gets checked but
        // stores no key.
        if(groupPosition == 0){
            key.add(ct2.getText().toString());
            this.activity.selectedKeys.addAll(key);
            AppHelper.getInstance().saveListPref("hkeybrand",key);
        }else if(groupPosition == 1){
            key.add(ct2.getText().toString());
            this.activity.selectedKeys.addAll(key);
            AppHelper.getInstance().saveListPref("hkeyhbrand",key);
        }else if(groupPosition == 2){
            key.add(ct2.getText().toString());
            this.activity.selectedKeys.addAll(key);
            AppHelper.getInstance().saveListPref("hkeybzzone",key);
        }
        // After a pick, the list reloads and the screen closes. Returning false leaves the click
        // unconsumed.
        this.activity.init();
        this.activity.adapter.refresh();
        this.activity.finish();
        return false;
    }
}
