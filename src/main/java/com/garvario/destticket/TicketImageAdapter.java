/*
 * Shows one thumbnail per row from each item map's smallimg field, recycling views through a
 * TicketViewHolder kept in the view tag. Whether display options are set picks both the layout and
 * the loader call. With options, rows use ticket_list_item2 and displayImage with a placeholder
 * built from the loadpic_inline drawable. Without options, rows use ticket_list_item and
 * displayImageTransformed with the default bitmap.
 */
package com.garvario.destticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garvario.base.DisplayOptions;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketImageAdapter extends BaseAdapter {
	protected List items = new ArrayList();
	/**
	 * Null until setItemsWithOptions is called; setItems leaves it unchanged, so options stay set
	 * once given.
	 */
	private DisplayOptions displayOptions = null;
	protected LayoutInflater inflater;
	private Context context;

	private String toText(Object obj) {
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	public TicketImageAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public void setItems(List list) {
		this.items = list;
		this.notifyDataSetChanged();
	}

	/**
	 * The layout is chosen only when convertView is null, so views inflated before this call keep
	 * their earlier layout while using the new loader path.
	 */
	public void setItemsWithOptions(List list, DisplayOptions options) {
		this.items = list;
		this.displayOptions = options;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TicketViewHolder holder;
		if (convertView == null) {
			if (displayOptions != null) {
				convertView = inflater.inflate(R.layout.ticket_list_item2,
						parent, false);
			} else {
				convertView = inflater.inflate(R.layout.ticket_list_item,
						parent, false);
			}
			holder = new TicketViewHolder(this);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.logoImgesTlist);

			convertView.setTag(holder);

		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}
		// Each item must be a HashMap; getItem returns the same object uncast.
		HashMap item = (HashMap) items.get(position);

		final String tmpSmallImg = toText(item.get("smallimg"));
		// With an empty image name the loader is not called and the view shows the default bitmap.
		if (!AppHelper.getInstance().toTrimmedString(tmpSmallImg).equals("")) {
			if (displayOptions != null) {
				ImageLoader.getInstance().displayImage(tmpSmallImg,
						holder.thumbnail,
						BitmapDiskCache.drawableToBitmap(GarvarioApp.instance.getApplicationContext()
								.getResources()
								.getDrawable(R.drawable.loadpic_inline)),
						displayOptions, false);
			} else {
				ImageLoader.getInstance().displayImageTransformed(tmpSmallImg,
						holder.thumbnail, DefaultBitmaps.defaultBitmap,
						157, 145, 0.0F, false);
			}
		} else {
			holder.thumbnail.setImageBitmap(DefaultBitmaps.defaultBitmap);
		}

		return convertView;
	}

}
