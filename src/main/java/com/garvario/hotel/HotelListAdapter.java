/*
 * Shows one hotel per row in a plain list built from maps of server fields. setItems swaps the
 * list and redraws. getView reuses a holder kept in each view's tag, then fills the row from the
 * item's map: photo, name, price, star level and icon, rating, location, and several more raw
 * fields.
 */
package com.garvario.hotel;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelListAdapter extends BaseAdapter {
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	private Context context;

	public HotelListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	private String toText(Object s) {
		return AppHelper.getInstance().toTrimmedString(s);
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
		// The boolean preference under key "1" (default true) decides whether remote images are
		// loaded; when it is false, every row shows the resized default bitmap.
		boolean imagePref = AppHelper.getInstance().getBoolPref("1", true);
		HotelListItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_hotel_list_item,
					parent, false);
			holder = new HotelListItemHolder(this);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.image);
			holder.starIconView = (ImageView) convertView
					.findViewById(R.id.star_icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.title);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.haowmaprice);
			TextPaint textPaint = holder.priceView.getPaint();
			// Fake bold is set on the price view's paint once, when the row is created, so reused
			// rows keep it.
			textPaint.setFakeBoldText(true);
			holder.levelView = (TextView) convertView
					.findViewById(R.id.star);
			holder.rankView = (TextView) convertView
					.findViewById(R.id.rank);
			holder.locationView = (TextView) convertView
					.findViewById(R.id.loc);
			holder.xPosView = (TextView) convertView
					.findViewById(R.id.xpos);
			holder.yPosView = (TextView) convertView
					.findViewById(R.id.ypos);
			holder.pageIdView = (TextView) convertView
					.findViewById(R.id.itemid);
			holder.commentCountView= (TextView) convertView
					.findViewById(R.id.comcnt);
			holder.imageCountView= (TextView) convertView
					.findViewById(R.id.imgcnt);
			holder.baseNameView= (TextView) convertView
					.findViewById(R.id.basename);
			
			
			convertView.setTag(holder);
		} else {
			holder = (HotelListItemHolder) convertView.getTag();
		}
		// Each item must be a HashMap keyed by the field names read below.
		Map m = (HashMap) items.get(position);
		String  basename = toText(m.get("basename"));
		if (imagePref) {
			// An empty base name means there is no image path, so the default bitmap is resized to
			// the same 120 by 110 size the loader is asked for.
			if (!AppHelper.getInstance().toTrimmedString(basename).equals("")) {
				ImageLoader.getInstance().displayImage(
						basename, holder.photoView,
						DefaultBitmaps.defaultBitmap, 120, 110, 10.0f);
			} else {
				holder.photoView
						.setImageBitmap(BitmapTransformer.getInstance()
								.resize(DefaultBitmaps.defaultBitmap, 120, 110));
			}
			
		} else {
			holder.photoView
					.setImageBitmap(BitmapTransformer.getInstance()
							.resize(DefaultBitmaps.defaultBitmap, 120, 110));
		}
		holder.nameView.setText(toText(m.get("hotelname")));
		
		String hprice2 = toText(m.get("lowestprice"));
		// A lowest price of "0" shows a fixed no-quote text; any other value goes through
		// toInteger and is given the currency suffix.
		if (hprice2.equals("0")) {
			hprice2 = "暂无报价";
			holder.priceView.setText(hprice2);
		}else {
			hprice2 = AppHelper.getInstance().toInteger(m.get("lowestprice"))+"元";
			holder.priceView.setText(hprice2);
		}
		
		holder.levelView.setText(toText(m.get("hotelstart")));
		// The rating is shown as the trimmed value followed by a fixed suffix.
		holder.rankView.setText(toText(m.get("hotelrank"))+"分");
		holder.locationView.setText(toText(m.get("hloc")));
		
		// The coordinates, page id, comment and image counts and the base name are copied into the
		// row's views, so each row carries them with it.
		holder.xPosView.setText(toText(m.get("hotelbxpos")));
		holder.yPosView.setText(toText(m.get("hotelbypos")));
		holder.pageIdView.setText(toText(m.get("hotelpgid")));
		holder.commentCountView.setText(toText(m.get("commcnt")));
		holder.imageCountView.setText(toText(m.get("imgcnt")));
		holder.baseNameView.setText(basename);

		// The star icon resource is looked up from the trimmed star-level value, the same field
		// shown in levelView.
		int rankId = AppHelper.getInstance().getHotelStarIcon(
				AppHelper.getInstance().toTrimmedString(m.get("hotelstart")));
		holder.starIconView.setImageResource(rankId);
		

		return convertView;
	}


	
}
