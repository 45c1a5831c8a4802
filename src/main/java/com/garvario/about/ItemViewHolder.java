/*
 * Caches a grid cell's child views in the view tag, so recycled cells skip findViewById lookups.
 */
package com.garvario.about;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
    public LinearLayout container;
    public TextView titleView;
    public TextView urlView;
    public ImageView imageView;

    final BgListAdapter adapter;
    
    ItemViewHolder(BgListAdapter adapter) {
        this.adapter = adapter;
    }
}
