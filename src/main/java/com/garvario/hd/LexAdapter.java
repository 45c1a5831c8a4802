/*
 * Turns a list of HashMap rows into list item views. setItems swaps in a new list and notifies the
 * view. getView inflates a row layout only when no recycled view is given and caches its child
 * views in a ViewHolder stored as the view's tag. It then fills text and image from the row's keys
 * and attaches a click listener that opens the detail screen for that row.
 */
package com.garvario.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LexAdapter extends BaseAdapter {
    /**
     * Raw list: every element must be a HashMap, because getView casts each one.
     */
    protected List items = new ArrayList();
    Context context;
    protected LayoutInflater inflater;

    public LexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    private String toText(Object o) {
        return AppHelper.getInstance().toTrimmedString(o);
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        // Stores the caller's list reference as is, then tells the list view to rebuild its rows
        // from it.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        // The id is just the position, so ids are not stable across setItems calls.
        return pos;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String logo;
        HashMap item;
        // Read on each getView call, so a changed picture preference takes effect the next time a
        // row is bound.
        boolean showPic = AppHelper.getInstance().getBoolPref("1", Boolean.TRUE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.content_item, parent, Boolean.FALSE);

            holder = new ViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.itemImage);
            holder.title = (TextView) convertView.findViewById(R.id.item_name);
            holder.address = (TextView) convertView.findViewById(R.id.item_address);
            holder.timeRange = (TextView) convertView.findViewById(R.id.time_range);
            holder.daysLeft = (TextView) convertView.findViewById(R.id.days_left);
            holder.wishers = (TextView) convertView.findViewById(R.id.wishers);
            holder.participants = (TextView) convertView.findViewById(R.id.participants);
            holder.daysLeft.getPaint().setFakeBoldText(Boolean.TRUE);
            holder.wishers.getPaint().setFakeBoldText(Boolean.TRUE);
            holder.participants.getPaint().setFakeBoldText(Boolean.TRUE);

            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layoutItem);
            // Keeping the holder in the tag lets recycled views skip every findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item = (HashMap) items.get(position);
        logo = toText(item.get("smallimg"));
        if (showPic) {
            // An empty logo, or pictures turned off, sets the default bitmap explicitly, so a
            // recycled view never keeps the previous row's picture.
            if (!AppHelper.getInstance().toTrimmedString(logo).equals(""))
                com.garvario.util.ImageLoader.getInstance().displayImage("http://image.events.example/cactivity/" + logo, holder.image, BitmapCache.defaultBitmap, 0, 0, 0.0F);
            else
                holder.image.setImageBitmap(BitmapCache.defaultBitmap);
        } else {
            holder.image.setImageBitmap(BitmapCache.defaultBitmap);
        }

        // When the trimmed price equals the fixed marker string, that string is appended to the
        // title in parentheses.
        holder.title.setText(toText(item.get("title")) + ("免费".equals(toText(item.get("price"))) ? "(免费)" : ""));
        holder.address.setText(toText(item.get("address")));
        holder.timeRange.setText(toText(item.get("starttime")) + " ~ " + toText(item.get("endtime")));
        // Days remaining are computed from the endtimelong value rather than the displayed end
        // time.
        holder.daysLeft.setText(AppHelper.getInstance().daysUntil(toText(item.get("endtimelong"))));
        holder.wishers.setText(toText(item.get("wishers")));
        holder.participants.setText(toText(item.get("participants")));

        holder.id.setText(toText(item.get("id")));
        holder.name.setText(toText(item.get("name")));
        // A fresh listener on every bind ties the click to this row's map, not to the row the
        // recycled view first showed.
        holder.container.setOnClickListener(new LexItemClickListener(this, item));
        return convertView;
    }
}
