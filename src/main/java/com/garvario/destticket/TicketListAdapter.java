/*
 * Lists ticket rows, each showing name, price, a struck-through original price, scenery id and
 * ticket id from the item map, plus an order button. setItems also records a source tag that
 * TicketOrderClickListener passes on as destname. Child views are found once per inflation and
 * kept in a TicketListViewHolder in the view tag.
 */
package com.garvario.destticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketListAdapter extends BaseAdapter {
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	Context context;
	/**
	 * Set only by setItems, so it is null until the first call.
	 */
	String sourceTag;

	final String toText(Object obj) {
		return AppHelper.getInstance().toTrimmedString(obj);
	}

	public TicketListAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List list, String source) {
		this.items = list;
		this.sourceTag = source;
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
		final TicketListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ticket_list_item1, parent,
					false);
			holder = new TicketListViewHolder(this);

			holder.nameView = (TextView) convertView.findViewById(R.id.t1t1s);

			holder.priceView = (TextView) convertView.findViewById(R.id.t2t2s);
			holder.originalPriceView = (TextView) convertView
					.findViewById(R.id.t3s);
			// setFlags replaces the paint's whole flag set with strike-through alone rather than
			// adding to the existing flags.
			holder.originalPriceView.getPaint().setFlags(
					android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

			holder.idView = (TextView) convertView.findViewById(R.id.idItem2);
			holder.sceneryIdView = (TextView) convertView.findViewById(R.id.ticketItem2);
			holder.orderButton = (Button) convertView
					.findViewById(R.id.orderItem1S);

			convertView.setTag(holder);

		} else {
			holder = (TicketListViewHolder) convertView.getTag();

		}
		HashMap item = (HashMap) items.get(position);

		holder.nameView.setText(toText(item.get("ticketname")));
		holder.priceView.setText(toText(item.get("price")));
		holder.originalPriceView.setText(toText(item.get("value")));
		holder.sceneryIdView.setText(toText(item.get("sceneryid")));
		holder.idView.setText(toText(item.get("ticketid")));

		// The listener is rebuilt on every bind so the button orders the item now shown in the
		// row.
		holder.orderButton.setOnClickListener(new TicketOrderClickListener(
				this, item));
		return convertView;
	}
}
