/*
 * Adapts a flat list of HashMap rows to comment-style views. setItems swaps the list by reference
 * and notifies the view. getView reuses rows through LifeListHolder and loads the imglink photo,
 * or clears the image when there is none. A non-empty title shows only the title line; an empty
 * title shows rating and time instead.
 */
package com.garvario.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvario.base.MyTextView;
import com.garvario.util.AppHelper;
import com.garvario.util.DefaultBitmaps;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeListAdapter extends BaseAdapter {
	private Context context;
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	
	public LifeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	private String toText(Object val){
		return AppHelper.getInstance().toTrimmedString(val);
	}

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
		View v = convertView;
		LifeListHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.urlmsgcommentlist, parent, false);
			holder = new LifeListHolder(this);
			holder.description = (MyTextView) v.findViewById(R.id.messagedetail);
			holder.title = (MyTextView) v.findViewById(R.id.itemtitle);
			holder.image = (ImageView) v.findViewById(R.id.picture);
			holder.rating = (RatingBar) v.findViewById(R.id.rating);
			holder.time = (TextView) v.findViewById(R.id.messagetime);
			v.setTag(holder);
		} else {
			holder = (LifeListHolder) v.getTag();
		}
		// Each item must be a HashMap; any other type throws ClassCastException here.
		HashMap node = (HashMap) items.get(position);

		String photolink = toText(node.get("imglink"));
		// An empty link clears the image so a recycled row does not keep the previous picture.
		if (!AppHelper.getInstance().toTrimmedString(photolink).equals("")) {
			// Loads the image at 64 by 64 and shows the default bitmap until it arrives.
			ImageLoader.getInstance().displayImage(photolink, holder.image,DefaultBitmaps.defaultBitmap, 64, 64, 10.0F);
		} else {
			holder.image.setImageDrawable(null);
		}

		holder.description.setText(toText(node.get("description")));
		if (!toText(node.get("title")).equals("")) {
			holder.title.setVisibility(View.VISIBLE);
			holder.rating.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.GONE);
			holder.rating.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);
		}
		// Title, time and rating are set on every bind, visible or not, so a recycled row never
		// keeps old values.
		holder.title.setText(toText(node.get("title")));
		holder.time.setText(toText(node.get("time")));
		holder.rating.setRating(AppHelper.getInstance().toFloat(node.get("rank")));
		return v;
	}

}
