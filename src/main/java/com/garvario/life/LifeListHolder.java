/*
 * Caches the description, title, rating, time and image views of one LifeListAdapter row, so
 * getView can take them from the view tag instead of searching the layout again.
 */
package com.garvario.life;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.base.MyTextView;

class LifeListHolder {
    final LifeListAdapter adapter;
    public MyTextView description;
    public MyTextView title;
    public RatingBar rating;
    public TextView time;
    public ImageView image;

    LifeListHolder(LifeListAdapter adapter) {

        this.adapter = adapter;
    }
}
