/*
 * Supplies the action-bar button that switches the item screen between list and map. The icon
 * follows the activity's showList flag: the filter icon while the list shows, the cancel icon
 * otherwise. Tapping the button calls toggleMapList.
 */
package com.garvario.life;

import android.view.View;

import com.markupartist.android.widget.ActionBar;

public class LifeItemActionListener implements ActionBar.Action {
    final LifeItemActivity activity;

    public LifeItemActionListener(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getDrawable() {
        return !activity.showList ? R.drawable.ic_cancel : R.drawable.ic_filter;
    }

    @Override
    public void performAction(View view) {
        activity.toggleMapList();
    }
}
