/*
 * setItems swaps in a new list and notifies the gallery, which then calls getCount and getView for
 * each page. getView reuses a recycled ImageView or builds one that fills the page and fits the
 * image centred. It then hands the row's "medimg" url to the shared ImageLoader with the default
 * bitmap.
 */
package com.garvario.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Full-screen pages of a BaseGallery. Each item is a Map whose "medimg" is the image url.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Starts empty, so getCount is 0 before setItems is called.
	 */
	private List items = new ArrayList();

	public GalleryImageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept by reference. Later changes to it need another notifyDataSetChanged to
	 * show.
	 */
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on this adapter only ever returning ImageViews, so a recycled view is
		// always one.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String url = AppHelper.getInstance().toTrimmedString(((Map) items.get(position)).get("medimg"));
		ImageLoader.getInstance().displayImage(url, imageView, BitmapCache.defaultBitmap, false);
		return imageView;
	}
}
