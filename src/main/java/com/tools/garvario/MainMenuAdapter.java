/*
 * Binds menu entries to rows. Each entry is a HashMap whose "mainimgname" gives the title and
 * whose "mainimg" gives a drawable resource id, shown as a 108x108 bitmap. Rows reuse a
 * ColumnViewHolder kept in the view's tag. One particular title also gets the logged-in user's
 * picture loaded into the same image view. That title also gets a badge summing three integer
 * preferences; every other entry keeps the badge hidden.
 */
package com.tools.garvario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainMenuAdapter extends BaseAdapter {
	private int newCount;
	protected List items = new ArrayList<>();
	private Context context;
	protected LayoutInflater inflater;

	public MainMenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private String toStr(Object o) {
		return AppHelper.getInstance().toTrimmedString(o);
	}

	/**
	 * Keeps the caller's list itself, not a copy, and notifies observers so the rows redraw.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row builds a holder; recycled rows reuse the one already in
		// their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_menu_item, parent, false);
			ColumnViewHolder holder = new ColumnViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.badge_view);
			convertView.setTag(holder);
		}
		ColumnViewHolder holder = (ColumnViewHolder) convertView.getTag();
		HashMap map = (HashMap) items.get(position);
		holder.titleView.setText(toStr(map.get("mainimgname")));
		holder.imageView.setImageBitmap(BitmapTransformer.getInstance()
				.resize(BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources()
				.getDrawable(AppHelper.getInstance().toInteger(map.get("mainimg")).intValue())), 108, 108));
		// Hidden first on every bind, so a recycled row that showed the badge does not keep its
		// count for another entry.
		holder.subtitleView.setVisibility(View.GONE);
		if ("\u670b\u53cb\u5708".equals(toStr(holder.titleView.getText()))) {
			// logged in: show the user's own picture
			if ("Y".equals(AppHelper.getInstance().getStringPref("N", ""))) {
				ImageLoader.getInstance()
						.displayImageTransformed(AppHelper.getInstance().getStringPref("loginlpic", ""), holder.imageView,
						BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(R.drawable.heart)),
						108, 108, 50.0F, false);
			}
			// Sum of three counters: 2 requests, 0 paths and 3 replies give a badge of 5; a sum of
			// zero leaves the badge hidden.
			newCount = AppHelper.getInstance().getIntPref("NEWREQCNT", 0) + AppHelper.getInstance().getIntPref("NEWPATHCNT", 0)
					+ AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0);
			if (newCount > 0) {
				holder.subtitleView.setVisibility(View.VISIBLE);
				holder.subtitleView.setText(String.valueOf(newCount));
			}
		}
		return convertView;
	}
}
