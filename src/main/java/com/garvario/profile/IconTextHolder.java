/*
 * Caches the icon and label views of one grid row for IconListAdapter, which keeps the holder in
 * the row's tag.
 */
package com.garvario.profile;

import android.widget.ImageView;
import android.widget.TextView;

class IconTextHolder {

    final IconListAdapter owner;
    public ImageView icon;
    public TextView label;

    IconTextHolder(IconListAdapter iconlistadapter) {
        this.owner = iconlistadapter;
    }
}
