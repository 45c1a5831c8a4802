/*
 * List adapter for a friend path's comments. Each item is a HashMap read for pic, comm and
 * commtimelong and drawn into a friend_path_comm_item row. setItems swaps in the list together
 * with a related flag. When that flag is anything but "N", binding a row attaches a
 * FriendPathCommIconClickListener to its icon. openFriendPath starts FriendPathActivity for a user
 * with name, id and image urls.
 */
package com.garvario.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.BitmapCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendPathCommAdapter extends BaseAdapter {

	private Context context;
	protected List items = new ArrayList();
	protected LayoutInflater inflater;
	private String relatedFlag;

	public FriendPathCommAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Turns any map value into trimmed text through AppHelper, so callers can pass raw Objects
	 * from the item maps.
	 */
	final String formatValue(Object value) {

		return AppHelper.getInstance().toTrimmedString(value);

	}

	/**
	 * Packs the name, uid and two image urls into extras under the isRelated* keys, with isRelated
	 * itself always set to "N".
	 */
	final void openFriendPath(String name,String uid,String bgpic,String logopic){
		Bundle b = new Bundle();
		Intent i = new Intent();
		
        b.putString("isRelated", "N"); 
        b.putString("isRelatedName", name);
        b.putString("isRelatedBgimg", bgpic);  
        b.putString("isRelatedId", uid);
        b.putString("isRelatedIconimg",  logopic);
        
        i.putExtras(b); 
        i.setClass(context, FriendPathActivity.class); 
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);	
        
	}
	/**
	 * Keeps the caller's list by reference, not a copy, so later changes to it show on the next
	 * redraw. The flag is only compared with "N" in getView.
	 */
	public void setItems(List items,String flag) {
		this.items = items;
		this.relatedFlag = flag;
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
	public View getView(int index, View content, ViewGroup parent) {

		// Rows are inflated once and then recycled. The holder stored in the tag caches the three
		// views, so findViewById runs only for new rows.
		if (content == null) {
			content = inflater.inflate(R.layout.friend_path_comm_item, parent,
					false);
			ItemViewHolder holder = new ItemViewHolder(this);
			holder.title = (TextView) content.findViewById(R.id.item_title);
			holder.subtitle = (TextView) content.findViewById(R.id.item_list_description);
			holder.icon = (ImageView) content.findViewById(R.id.item_icon);
			content.setTag(holder);
		}
		ItemViewHolder holder = (ItemViewHolder) content.getTag();
		// Every item must be a HashMap, or this cast throws ClassCastException.
		HashMap data = (HashMap) items.get(index);
		
		ImageLoader.getInstance().displayImage(formatValue(data.get("pic")),
				holder.icon, BitmapCache.defaultBitmap,
				70, 70, 10.0F);

		// A full stop is appended before trimming and emoji replacement. A null comm becomes the
		// text "null。", since string concatenation turns null into "null".
		holder.subtitle.setText(AppHelper
				.getInstance()
				.replaceEmojiTags(GarvarioApp.instance.getApplicationContext(),
						AppHelper.getInstance().toTrimmedString(
								(data.get("comm") + "。")), 0, 0, -18, -18));
		// The commtimelong value is passed as trimmed text to formatTimeAgo, and the result fills
		// the title line.
		holder.title.setText(AppHelper.getInstance().formatTimeAgo(formatValue(data.get("commtimelong"))));
		// With the flag null or anything other than "N", each bind gives the icon a new listener
		// tied to this row's map.
		if (!"N".equals(relatedFlag)){
			holder.icon.setOnClickListener(new FriendPathCommIconClickListener(this,data));
			}
		
		return content;

	}

}
