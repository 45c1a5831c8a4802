/*
 * Binds a list of cinema records, each a HashMap keyed by strings such as name, address and
 * operprice, to rows of a list. setItems or clear swap the backing list and notify observers.
 * getView reuses row views through a CinemaViewHolder stored in the view's tag and fills every
 * text field from the current record. Each bind also attaches new click listeners, built with that
 * row's record, to the name and address views.
 */
package com.garvario.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CinemaListAdapter extends BaseAdapter {
    Context context;
    protected LayoutInflater inflater;
    /**
     * Raw list of HashMap records; setItems keeps the caller's list by reference, so later changes
     * to it show after refresh().
     */
    protected List items;
    /**
     * Scratch value shared by all getView calls; it is overwritten on every bind before it is
     * read.
     */
    private String priceText;

    public CinemaListAdapter(Context context) {
        super();
        priceText = "";
        items = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    String toText(Object value) {
        return AppHelper.getInstance().toTrimmedString(value);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void clear() {
        // A new empty list is assigned rather than clearing the old one, so a list handed in
        // through setItems is left untouched.
        items = new ArrayList();
        this.notifyDataSetChanged();
    }

    public void setItems(List src) {
        items = src;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return (((long)position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The record is cast to HashMap, so every element of items must be one.
        HashMap item = (HashMap) items.get(position);
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.cinema_item1, parent, false);
            CinemaViewHolder newHolder = new CinemaViewHolder(this);
            newHolder.nameView = (TextView) convertView.findViewById(R.id.movie_cinename);
            newHolder.distanceView = (TextView) convertView.findViewById(R.id.movie_distance);
            newHolder.nameView.getPaint().setFakeBoldText(true);
            newHolder.addressView = (TextView) convertView.findViewById(R.id.movie_cinema_address);
            newHolder.priceView = (TextView) convertView.findViewById(R.id.movie_ticket_price);
            newHolder.operTimeView = (TextView) convertView.findViewById(R.id.movie_openingtime);
            newHolder.telView = (TextView) convertView.findViewById(R.id.movie_cinematel);
            newHolder.trafficView = (TextView) convertView.findViewById(R.id.movie_cinematraffic);
            newHolder.openTimeView = (TextView) convertView.findViewById(R.id.movie_cinemaopentime);
            newHolder.promoteView = (TextView) convertView.findViewById(R.id.movie_cinemapromote);
            newHolder.bxposView = (TextView) convertView.findViewById(R.id.movie_cinemabxpos);
            newHolder.byposView = (TextView) convertView.findViewById(R.id.movie_cinemabypos);
            convertView.setTag(newHolder);
        }
        CinemaViewHolder holder = (CinemaViewHolder) convertView.getTag();
        holder.nameView.setText(this.toText(item.get("name")));
        holder.distanceView.setText(AppHelper.getInstance().formatDistance(toText(item.get("miles"))));
        holder.addressView.setText("地址：" + toText(item.get("address")));
        // An empty operprice shows a fixed placeholder instead of an empty price after the label.
        if (toText(item.get("operprice")).equals("")) {
            priceText = "暂无票价信息";
        } else {
            priceText = toText(item.get("operprice"));
        }
        holder.priceView.setText("票价：" + priceText);
        holder.operTimeView.setText(toText(item.get("opertime")));
        holder.telView.setText(toText(item.get("telno")));
        holder.trafficView.setText(toText(item.get("traffic")));
        holder.openTimeView.setText(toText(item.get("opentime")));
        holder.promoteView.setText(toText(item.get("promote")));
        holder.bxposView.setText(toText(item.get("bxpos")));
        holder.byposView.setText(toText(item.get("bypos")));
        // Listeners are created on every bind so a recycled row never keeps the previous record.
        holder.nameView.setOnClickListener(new CinemaInfoClickListener(this, item));
        holder.addressView.setOnClickListener(new MapClickListener(this, item));
        return convertView;
    }
}
