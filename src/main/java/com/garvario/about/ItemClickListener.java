/*
 * Click listener that BgListAdapter creates for each cell container on every bind, keeping that
 * adapter.
 */
package com.garvario.about;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    
    final BgListAdapter adapter;

    ItemClickListener(BgListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
