/*
 * Adapter that shows a list of HashMap items as rows with an image, a name and a keyword, and
 * makes each row open that item's screen through ItemClickListener.
 */
package com.tools.garvario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.BitmapTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Converts any map value to a trimmed string through AppHelper; ItemClickListener uses it as
	 * well.
	 */
	String formatValue(Object originalValue) {
		return AppHelper.getInstance().toTrimmedString(originalValue);
	}
	protected List items = new ArrayList();
	Context context;

	public ItemListAdapter(Context pContext) {
		this.context = pContext;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * Takes the caller's list by reference, without copying it, and asks attached views to redraw.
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
		ItemViewHolder holder;
		// Inflation and child lookups happen only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_page_item_layout,
					parent, false);
			holder = new ItemViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView11);
			holder.title = (TextView) convertView.findViewById(R.id.shop_name);
			holder.subtitle = (TextView) convertView.findViewById(R.id.badge_view);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.main_layout);
			convertView.setTag(holder);
		}
		holder = (ItemViewHolder) convertView.getTag();

		HashMap itemMap = (HashMap) items.get(position);

		// 'imglink' is read as an integer resource id; the resource is decoded sampled and resized
		// to 140 by 240 only when the id's string form is not empty.
		int resourceId = AppHelper.getInstance().toInteger(itemMap.get("imglink"));

			
			String imgString = AppHelper.getInstance()
					.toTrimmedString(resourceId);
			if (!imgString.equals("")) {
				holder.icon.setImageBitmap(BitmapTransformer.getInstance().resize(
						BitmapDiskCache.decodeResourceSampled(resourceId), 140, 240));

			}
		holder.title.setText(formatValue(itemMap.get("mainimgname")));
		holder.subtitle.setText(formatValue(itemMap.get("mainimgkw")));
		// A new listener bound to this row's map is set on every bind, so a recycled row opens its
		// current item and not the one it showed before.
		holder.layout.setOnClickListener(new ItemClickListener(this, itemMap));
		return convertView;
	}

}
