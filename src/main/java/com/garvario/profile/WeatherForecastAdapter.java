/*
 * List adapter that shows one weather forecast row for each map in its item list. Each row is
 * inflated once and caches its views in a WeatherViewHolder stored as the view tag. Later calls
 * reuse the recycled view and only rebind an icon, two date texts and two temperature texts from
 * the map's keys. setItems replaces the whole list and triggers a redraw.
 */
package com.garvario.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeatherForecastAdapter extends BaseAdapter {

    private Context context;

    /**
     * Raw list of HashMap rows; getView casts each entry, so any other element type fails there.
     */
    protected List items;

    protected LayoutInflater inflater;

    public WeatherForecastAdapter(Context context) {
        this.items = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    private String asString(final Object o) {
        return AppHelper.getInstance().toTrimmedString(o);
    }

    /**
     * The list is stored by reference, not copied, so later changes made elsewhere appear only
     * after another notify.
     */
    public void setItems(final List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only a new view needs inflating and view lookups; a recycled one already carries its
        // holder in the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_weather, parent, false);
            final WeatherViewHolder holder = new WeatherViewHolder(this);
            holder.icon = (ImageView) view.findViewById(R.id.item_delete_comm);
            holder.dateText = (TextView) view.findViewById(R.id.date);
            holder.dateDescText = (TextView) view.findViewById(R.id.datedesc);
            holder.tempText = (TextView) view.findViewById(R.id.temp);
            holder.tempDescText = (TextView) view.findViewById(R.id.tempdesc);
            view.setTag(holder);
        }

        final WeatherViewHolder holder = (WeatherViewHolder) view.getTag();
        final HashMap item = (HashMap) this.items.get(position);
        final String tempImgUrl = this.asString(item.get("tempimg"));
        // A blank tempimg sets the default bitmap directly, which also replaces an image left over
        // from a recycled row.
        if (!AppHelper.getInstance().toTrimmedString(tempImgUrl).equals("")) {
            ImageLoader.getInstance().displayImage(tempImgUrl, holder.icon, BitmapCache.defaultBitmap, 0, 0, 0.0f);
        } else {
            holder.icon.setImageBitmap(BitmapCache.defaultBitmap);
        }

        holder.dateText.setText(this.asString(item.get("date")));
        holder.dateDescText.setText(this.asString(item.get("datedesc")));
        holder.tempText.setText(this.asString(item.get("temp")));
        holder.tempDescText.setText(this.asString(item.get("tempdesc")));
        return view;
    }
}
