package com.tools.garvario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.util.AppUtil;
import com.garvario.util.AsyncImageLoader;
import com.garvario.util.BitmapHelper;
import com.garvario.util.DrawableUtil;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Menu adapter. Each item is a HashMap whose mainimgname key gives the title and whose mainimg key
 * gives a drawable resource id.
 */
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
		return AppUtil.getInstance().toStr(o);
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
		// Views are inflated and looked up only once per row. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(2130903140, parent, false);
			MenuViewHolder holder = new MenuViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(2131165581);
			holder.title = (TextView) convertView.findViewById(2131165582);
			holder.badge = (TextView) convertView.findViewById(2131165621);
			convertView.setTag(holder);
		}
		MenuViewHolder holder = (MenuViewHolder) convertView.getTag();
		HashMap map = (HashMap) items.get(position);
		holder.title.setText(toStr(map.get("mainimgname")));
		// Every icon is scaled to 108 by 108 pixels.
		holder.icon.setImageBitmap(BitmapHelper.getInstance()
				.scale(DrawableUtil.toBitmap(GarvarioApp.instance.getApplicationContext().getResources()
				.getDrawable(AppUtil.getInstance().toInteger(map.get("mainimg")).intValue())), 108, 108));
		// Visibility 8 is View.GONE. The badge is reset on every bind because a recycled row may
		// still show an old count.
		holder.badge.setVisibility(8);
		// Only the item whose title matches this text gets the user picture and the badge.
		if ("\u670b\u53cb\u5708".equals(toStr(holder.title.getText()))) {
			// logged in: show the user's own picture
			if ("Y".equals(AppUtil.getInstance().getString("N", ""))) {
				AsyncImageLoader.getInstance()
						.loadImage(AppUtil.getInstance().getString("loginlpic", ""), holder.icon,
						DrawableUtil.toBitmap(GarvarioApp.instance.getApplicationContext().getResources().getDrawable(2130837633)),
						108, 108, 50.0F, false);
			}
			// The badge shows the sum of three stored counters, e.g. 2 + 1 + 0 gives 3. A zero
			// total keeps it hidden.
			newCount = AppUtil.getInstance().getInt("NEWREQCNT", 0) + AppUtil.getInstance().getInt("NEWPATHCNT", 0)
					+ AppUtil.getInstance().getInt("NEWREPLYCNT", 0);
			if (newCount > 0) {
				holder.badge.setVisibility(0);
				holder.badge.setText(String.valueOf(newCount));
			}
		}
		return convertView;
	}
}
