/*
 * Shows suppliers, each a HashMap, as supplier_item rows, reusing inflated views through a
 * SupplierViewHolder kept in the view tag. Each bind loads the supplier image, fills the name and
 * id, and attaches a fresh click listener that opens that supplier's coupon list. setItems
 * replaces the list and asks for a redraw.
 */
package com.garvario.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SupplierAdapter extends BaseAdapter {

	protected List items = new ArrayList();
	/**
	 * Package-visible so SupplierClickListener can start its activity from this context.
	 */
	Context context;
	protected LayoutInflater inflater;

	public SupplierAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Package-visible so SupplierClickListener formats extras the same way rows are displayed.
	 */
	String toText(Object value) {
		return AppHelper.getInstance().toTrimmedString(value);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then notifies observers so rows are
	 * redrawn.
	 */
	public void setItems(List items) {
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
		return (long) position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		SupplierViewHolder holder;
		// Lookups run only when a row is first inflated; recycled rows reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.supplier_item, parent, false);
			holder = new SupplierViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.supplier_image);
			holder.name = (TextView) convertView.findViewById(R.id.supplier_name);
			holder.id = (TextView) convertView.findViewById(R.id.supplier_id);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.supplier_layout);
			convertView.setTag(holder);
		} else {
			holder = (SupplierViewHolder) convertView.getTag();
		}

		// Entries must be HashMaps; any other type fails this cast.
		HashMap item = (HashMap) this.items.get(position);
		String imageUrl = this.toText(item.get("suppimg"));
		String trimmedUrl = AppHelper.getInstance().toTrimmedString(imageUrl);
		// With an empty image URL no load starts, so the image is cleared to drop the picture a
		// recycled row showed before.
		if (!trimmedUrl.equals("")) {
			ImageLoader.getInstance().displayImage(imageUrl, holder.image,
					DefaultBitmaps.defaultBitmap, 0, 0, 10.0F);
		} else {
			holder.image.setImageDrawable(null);
		}

		holder.name.setText(this.toText(item.get("suppname")));
		holder.id.setText(this.toText(item.get("suppid")));
		// A new listener on every bind, so a recycled row opens the supplier it currently shows,
		// not the one it showed before.
		holder.layout.setOnClickListener(new SupplierClickListener(this, item));
		return convertView;
	}
}
