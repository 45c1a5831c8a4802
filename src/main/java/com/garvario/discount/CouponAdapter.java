/*
 * Feeds a list of coupon rows, each a HashMap, into coupon_item views. setItems swaps in a new
 * list and asks the widget to redraw. getView reuses inflated rows through an ItemHolder kept in
 * the view tag, picks the picture from an images preference and the couponimg URL, and copies five
 * text fields into the row. Rows are looked up by position, and the position also serves as the
 * item id.
 */
package com.garvario.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself: setItems assigns the reference without copying, so later
	 * changes to that list show up on the next redraw.
	 */
	protected List items = new ArrayList();
	private Context context;
	protected LayoutInflater inflater;

	public CouponAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read on every bind, so changing the preference affects rows as they are next drawn,
		// without new data.
		boolean showImages = AppHelper.getInstance().getBoolPref("1", true);
		ItemHolder holder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// once per inflated view.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.coupon_item, parent, false);
			holder = new ItemHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.coupon_small_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.coupon_name);
			holder.endView = (TextView) convertView
					.findViewById(R.id.coupon_enddate);
			holder.tipView = (TextView) convertView
					.findViewById(R.id.coupon_remark);
			holder.descView = (TextView) convertView
					.findViewById(R.id.coupon_image);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.coupon_price);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Every entry must be a HashMap; any other type fails here with a ClassCastException.
		HashMap item = (HashMap) this.items.get(position);
		String imageUrl = this.toText(item.get("couponimg"));
		if (showImages) {
			// With an empty URL no load starts, so the default bitmap replaces any previous image.
			if (!AppHelper.getInstance().toTrimmedString(imageUrl).equals("")) {
				ImageLoader.getInstance().displayImage(imageUrl,
						holder.imageView, DefaultBitmaps.defaultBitmap, 0, 0, 10.0F);
			} else {
				holder.imageView.setImageBitmap(DefaultBitmaps.defaultBitmap);
			}
		} else {
			// With images turned off no load starts, and the placeholder also covers whatever a
			// recycled row showed.
			holder.imageView.setImageBitmap(DefaultBitmaps.defaultBitmap);
		}

		holder.titleView.setText(this.toText(item.get("couponname")));
		holder.endView.setText(this.toText(item.get("enddate")));
		holder.tipView.setText(this.toText(item.get("remark")));
		holder.descView.setText(this.toText(item.get("couponimglarge")));
		holder.priceView.setText(this.toText(item.get("currprice")));
		return convertView;
	}
}
