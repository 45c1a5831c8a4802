/*
 * Grid adapter over ContactEntry items. getView recycles icon_grid_item views through an
 * IconTextHolder tag, showing each entry's getStatus value as an image resource and its getPhone
 * value as the label. refresh redraws the grid without swapping the list.
 */
package com.garvario.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IconListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Every element must be a ContactEntry, since getView casts it.
     */
    protected List items;

    protected LayoutInflater inflater;

    public IconListAdapter(final Context context) {
        this.items = new ArrayList();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list appear after
     * refresh is called.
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
    public Object getItem(final int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int n, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.icon_grid_item, viewGroup, false);
            final IconTextHolder tag = new IconTextHolder(this);
            tag.icon = (ImageView) view.findViewById(R.id.icon);
            tag.label = (TextView) view.findViewById(R.id.name);
            view.setTag(tag);
        }
        final IconTextHolder iconTextHolder = (IconTextHolder) view.getTag();
        final ContactEntry contactEntry = (ContactEntry) this.items.get(n);
        contactEntry.getName();
        // getStatus is passed to setImageResource as a resource id, so it must name an existing
        // drawable.
        iconTextHolder.icon.setImageResource(contactEntry.getStatus());
        // The label shows the phone value, not the name.
        iconTextHolder.label.setText(contactEntry.getPhone());
        return view;
    }
}
