/*
 * Adapter for performance rows. items holds HashMaps keyed by perimg, perName, price and so on.
 * getView inflates a row only when no recycled view is given, caches its child views in a
 * PerformanceHolder kept as the view tag, then fills them from the row's map and attaches a click
 * listener carrying that map.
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
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformanceListAdapter extends BaseAdapter {
	/**
	 * Replaced wholesale by setItems, which also notifies observers; getCount and getItem read it
	 * directly, so it must not be null.
	 */
	protected List items = new ArrayList();
	Context context;
	protected LayoutInflater inflater;

	public PerformanceListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private String toText(Object value) {
		return AppHelper.getInstance().toTrimmedString(value);
	}

	public void setItems(List items) {
		this.items = items;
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
		// Ids are plain positions, so they shift when items change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PerformanceHolder holder = null;
		// Preference "1", default true, decides whether posters load at all; when it is off, or
		// perimg is empty, the default bitmap is shown.
		boolean showImage = AppHelper.getInstance().getBoolPref("1", true);

		if (convertView == null) {
			holder = new PerformanceHolder(this);
			convertView = inflater.inflate(R.layout.onpslevel2, parent, false);
			holder.posterView = (ImageView) convertView.findViewById(R.id.movie_photo);
			holder.urlView = (TextView) convertView.findViewById(R.id.url);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.priceView = (TextView) convertView.findViewById(R.id.score);
			holder.cityView = (TextView) convertView.findViewById(R.id.city);
			holder.dateView = (TextView) convertView.findViewById(R.id.director);
			holder.venueView = (TextView) convertView.findViewById(R.id.pos);
			holder.idView = (TextView) convertView.findViewById(R.id.uniqueid);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.lex_main_layout);
			// Keeping the holder as the tag lets recycled views skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (PerformanceHolder) convertView.getTag();
		}

		HashMap data = (HashMap) this.items.get(position);
		String url = toText(data.get("perimg"));
		if (showImage) {
			if (!AppHelper.getInstance().toTrimmedString(url).equals("")) {
				ImageLoader.getInstance().displayImage(url, holder.posterView,
						BitmapCache.defaultBitmap, 0, 0, 0f);
			} else {
				holder.posterView.setImageBitmap(BitmapCache.defaultBitmap);
			}
		} else {
			holder.posterView.setImageBitmap(BitmapCache.defaultBitmap);
		}
		// Every text view is overwritten, so a recycled row keeps no values from an earlier
		// position.
		holder.urlView.setText(url);
		holder.nameView.setText(toText(data.get("perName")));
		holder.priceView.setText(toText(data.get("price")));
		holder.cityView.setText(toText(data.get("perCity")));
		holder.dateView.setText(toText(data.get("perdate")));
		holder.venueView.setText(toText(data.get("changguan")));	
		holder.idView.setText(toText(data.get("perid")));
		// A new listener per bind carries this row's map, so a click sees the data now shown even
		// after recycling.
		holder.itemLayout.setOnClickListener(new PerformanceItemClickListener(this, data));
		return convertView;
	}
}
