/*
 * Lists the bookable room types for a hotel and starts an order for a chosen room. Each row shows
 * the room type, description, price, promotion and ids. The order button's background depends on
 * the room's full and "danbao" flags. Both the row container and the button get click listeners
 * holding that row's map.
 */
package com.garvario.hotel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvario.profile.OrderHotelInfoSubmitActivity;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelRoomAdapter extends BaseAdapter {
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	private Context context;

	public HotelRoomAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private String toText(Object s) {
		return AppHelper.getInstance().toTrimmedString(s);
	}

	private void showToast(String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Checks full rooms first and then rooms whose "danbao" is "1", each with a short toast; only
	 * other rooms reach the order screen. A room that is both full and flagged shows only the full
	 * message.
	 */
	void openOrder(HashMap tm) {
		Bundle b = new Bundle();
		if (toText(tm.get("isfull")).equals("1")) {
			showToast("抱歉，该房型已满");
		} else if (toText(tm.get("danbao")).equals("1")) {
			showToast("抱歉，该房型暂不支持手机预订，请去booking.example下单");
		} else {
			// Every field is copied as trimmed text except price, which goes through toInteger so
			// the order screen receives an int.
			b.putString("hotelname",
					toText(tm.get("hotelname")));
			b.putString("roomtype",
					toText(tm.get("roomtype")));
			b.putString("hotelid",
					toText(tm.get("hotelid")));
			b.putString("hotelroom",
					toText(tm.get("hotelroom")));
			b.putString("webdomain",
					toText(tm.get("webdomain")));
			b.putString("bed",
					toText(tm.get("bed")));
			b.putString("adsl",
					toText(tm.get("adsl")));
			b.putInt("price", AppHelper.getInstance()
					.toInteger(tm.get("price")));
			b.putString("hcheckin",
					toText(tm.get("hcheckin")));
			b.putString("hcheckout",
					toText(tm.get("hcheckout")));
			b.putString("paymode",
					toText(tm.get("paymode")));
			b.putString("danbao",
					toText(tm.get("danbao")));
			b.putString("danbaotime",
					toText(tm.get("danbaotime")));
			b.putString("danbaodesc",
					toText(tm.get("danbaodesc")));

			b.putString("", "horder");

			Intent i = new Intent();
			i.putExtras(b);
			i.setClass(context, OrderHotelInfoSubmitActivity.class);
			// NEW_TASK lets the start work from a context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		}
	}

	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HotelItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotels_page_item, parent,
					false);
			holder = new HotelItemHolder(this);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameText);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.priceText);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.rankText);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.distanceText);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.addressText);
			holder.tagView = (TextView) convertView.findViewById(R.id.tagText);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.items);
			holder.actionButton = (Button) convertView
					.findViewById(R.id.order_hotel);
			convertView.setTag(holder);
		} else {
			holder = (HotelItemHolder) convertView.getTag();
		}

		// Each item must be a HashMap, because the same map object is handed to both click
		// listeners.
		HashMap m = (HashMap) items.get(position);

		holder.nameView.setText(toText(m.get("roomtype")));
		holder.priceView.setText(toText(m.get("desc")));
		// The price gets a currency sign prefix. A promotion of "0" leaves the distance view
		// empty; any other promotion is shown with a leading minus.
		holder.rankView.setText("￥" + toText(m.get("price")));
		holder.distanceView.setText(toText(m.get("promotion")).equals("0") ? ""
				: ("-" + toText(m.get("promotion"))));
		holder.addressView.setText(toText(m.get("hotelid")));
		holder.tagView.setText(toText(m.get("hoteluid")));
		// The background follows the same order as openOrder: sold out first, then the danbao
		// image, then the normal booking image.
		if (toText(m.get("isfull")).equals("1")) {
			holder.actionButton.setBackgroundResource(R.drawable.soldout);
		} else if (toText(m.get("danbao")).equals("1")) {
			holder.actionButton.setBackgroundResource(R.drawable.callorder);
		} else {
			holder.actionButton.setBackgroundResource(R.drawable.book);
		}
		// New listeners are created on every bind, so a reused row always acts on its current map.
		holder.container.setOnClickListener(new KeyedClickListener(this, m));
		holder.actionButton.setOnClickListener(new TagClickListener(this, m));

		return convertView;
	}

}
