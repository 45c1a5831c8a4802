/*
 * Grid adapter that binds background entries, each a HashMap keyed by "imglink", to recycled
 * cells. getView loads the link's bitmap through ImageLoaderHost, scales it and sets it as the
 * cell background. When a load completes, ImageLoadCallback calls refresh so the grid binds again.
 * Cells whose extracted image name is in defaultBackgrounds show the image view instead of a
 * download label.
 */
package com.garvario.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCallback;
import com.garvario.util.BitmapTransformer;
import com.garvario.util.ImageLoaderHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BgListAdapter extends BaseAdapter {

	private Context context;
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	/**
	 * Image names treated as already present; the one default file is the only entry.
	 */
	private List defaultBackgrounds;
	private ImageLoaderHost cache = new ImageLoaderHost();
	private BitmapCallback imageCallback = new ImageLoadCallback(this);
	
	public BgListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		defaultBackgrounds = new ArrayList();
		defaultBackgrounds.add("chatting_bg_default.jpg");
 	}

    public void refresh() {
        notifyDataSetChanged();
    }
	    
	/**
	 * Replaces the list reference without copying it, so later changes the caller makes to that
	 * list show on the next redraw.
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
	public long getItemId(int position) 
	{
		return position;
	}
	
    private String lookupValue(Object obj) {
        String value = AppHelper.getInstance().toTrimmedString(obj);
    	return value ;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		View view;
		
		// Child views are inflated and looked up only for new cells; recycled cells keep their
		// holder in the view tag.
		if (convertView == null) {
			view = inflater.inflate(R.layout.bg_grid_item, parent, false);
	    	
			holder = new ItemViewHolder(this);
			holder.container = (LinearLayout) view.findViewById(R.id.container);
			holder.titleView = (TextView) view.findViewById(R.id.fav_title);
			holder.urlView = (TextView) view.findViewById(R.id.fav_url);
			holder.imageView = (ImageView) view.findViewById(R.id.cur);
			view.setTag(holder);
		} else {
			view = convertView;
		}
		
		holder = (ItemViewHolder) view.getTag();
		
		// Each item must be a HashMap, or this cast throws ClassCastException.
		HashMap originalValues = (HashMap)items.get(position);
		String url = lookupValue(originalValues.get("imglink"));
        String chattingBg = AppHelper.getInstance().extractChattingImage(url);
		// Only non-blank links are loaded and drawn as the cell background, after applyRatio with
		// 10.0F.
		if (!AppHelper.getInstance().toTrimmedString(url).equals("")){		
		    Bitmap bitmap = cache.load(url, imageCallback);
		    BitmapDrawable background = new BitmapDrawable(BitmapTransformer
					.getInstance().applyRatio(bitmap, 10.0F));
			holder.container.setBackgroundDrawable(background);
		}
		
		holder.urlView.setText(url);
		// Example: if extractChattingImage returns "chatting_bg_default.jpg", the image is shown
		// and the title hidden; any other name shows the "下载" (download) label.
		if (defaultBackgrounds.contains(chattingBg)){
			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.GONE);
		} else {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText("下载");
		}
		
		holder.container.setOnClickListener(new ItemClickListener(this));
		
		return view;
	}

}
