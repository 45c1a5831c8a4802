/*
 * Adapts grouped shop search results to an expandable list. groups holds one map per header, read
 * through its "group" key, and childLists holds, at the same index, the list of shop row maps
 * under that header. Child rows copy many row fields into text views, show a favorite marker when
 * the row's shop value is a key in favorites, and attach a ShopItemClickListener. Group rows show
 * the title with a plus or minus icon that depends on expansion.
 */
package com.garvario.life;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeItemExpandableAdapter extends BaseExpandableListAdapter {
	protected String title;
	/**
	 * childLists.get(i) must be a List of HashMap rows for groups.get(i); getChild,
	 * getChildrenCount and getChildView cast without checks, so a shorter or mistyped list throws.
	 */
	protected List groups = new ArrayList();
	protected List childLists = new ArrayList();
	/**
	 * Only containsKey is used on this map, so only its keys matter, compared against the trimmed
	 * shop value of each row.
	 */
	Map favorites = new HashMap();
	protected LayoutInflater inflater;
	Context context;

	public LifeItemExpandableAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	final String toText(Object val){
		return AppHelper.getInstance().toTrimmedString(val);
	}


	/**
	 * Stores all three collections by reference, without copying, then notifies the list so it
	 * redraws. Later outside changes show only after another notify.
	 */
	public void setData(List groups, List childLists, Map favorites, String title) {
		this.groups = groups;
		this.childLists = childLists;
		this.favorites = favorites;
		this.title = title;
		notifyDataSetChanged();
	}	
	
	@Override
	public Object getChild(int groupPos, int childPos) {
		return ((List)childLists.get(groupPos)).get(childPos);
	}

	@Override
	public long getChildId(int groupPos, int childPos) {
		// Ids are the child's position, so they are unique only within one group.
		return childPos;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows must be HashMaps, because the map is cast here and also written to further down.
		HashMap rowItem = (HashMap) getChild(groupPos, childPos);
		
		ShopItemViewHolder holder;
		View v = convertView;
		// Views are inflated and looked up only when no recycled row is passed. The holder is kept
		// in the view tag so that reused rows skip findViewById.
		if (v == null) {
			v = inflater.inflate(R.layout.shopitem, parent, false);
			holder = new ShopItemViewHolder(this);
			holder.shopName = (TextView) v.findViewById(R.id.name);
			holder.distanceView = (TextView) v.findViewById(R.id.distance);
			holder.zoneView = (TextView) v.findViewById(R.id.zone);
			holder.totalCommView = (TextView) v.findViewById(R.id.totalcomm);
			holder.pageCommView = (TextView) v.findViewById(R.id.pagecomm);
			holder.linkView = (TextView) v.findViewById(R.id.shoplink);
			holder.starView = (TextView) v.findViewById(R.id.star);
			holder.consumeView = (TextView) v.findViewById(R.id.xiaofei);
			holder.bxposView = (TextView) v.findViewById(R.id.bxpos);
			holder.byposView = (TextView) v.findViewById(R.id.bypos);
			holder.trafficView = (TextView) v.findViewById(R.id.traffic);
			holder.addressView = (TextView) v.findViewById(R.id.address);
			holder.businessTimeView = (TextView) v.findViewById(R.id.businesstime);
			holder.suggestView = (TextView) v.findViewById(R.id.suggest);
			holder.telView = (TextView) v.findViewById(R.id.telno);
			holder.subtypeView = (TextView) v.findViewById(R.id.subtype);
			holder.boldView = (TextView) v.findViewById(R.id.bold);
			// Fake bold is set once at inflation because the paint stays with the view when it is
			// recycled.
			holder.boldView.getPaint().setFakeBoldText(true);
			holder.favoriteView = (ImageView) v.findViewById(R.id.rowicon);
			holder.starIcon = (ImageView) v.findViewById(R.id.rowicon2);
			holder.detailLayout = (LinearLayout) v.findViewById(R.id.rowcontainer);
			v.setTag(holder);
		} else {
			holder = (ShopItemViewHolder) v.getTag();
		}
		// The user's position comes from the string prefs gxpos and gypos. A stored x above 0
		// counts as having a position.
		Double gxpos = AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gxpos", ""));
		Double gypos = AppHelper.getInstance().toDouble(AppHelper.getInstance().getStringPref("gypos", ""));
		if (gxpos > 0) {
			holder.distanceView.setText(AppHelper.getInstance().formatDistanceFrom(gxpos, gypos,
					AppHelper.getInstance().toDouble(rowItem.get("bxpos")),
					AppHelper.getInstance().toDouble(rowItem.get("bypos")), ""));
			// The formatted distance is written back into the row map. The ShopItemClickListener
			// created below receives this same map, so it can read shopdist.
			rowItem.put("shopdist", holder.distanceView.getText().toString());
		}

		holder.shopName.setText(toText(rowItem.get("shopname")));
		holder.zoneView.setText(toText(rowItem.get("shopzone")));
		holder.totalCommView.setText(toText(rowItem.get("totalcomm")));
		holder.pageCommView.setText(toText(rowItem.get("pagecomm")));
		holder.linkView.setText(toText(rowItem.get("shoplink")));
		holder.starView.setText(toText(rowItem.get("star")));
		holder.consumeView.setText(toText(rowItem.get("xiaofei")));
		holder.bxposView.setText(toText(rowItem.get("bxpos")));
		holder.byposView.setText(toText(rowItem.get("bypos")));
		holder.trafficView.setText(toText(rowItem.get("traffic")));
		holder.addressView.setText(toText(rowItem.get("address")));
		holder.businessTimeView.setText(toText(rowItem.get("businesstime")));
		holder.suggestView.setText(toText(rowItem.get("suggest")));
		holder.telView.setText(toText(rowItem.get("telno")));
		holder.subtypeView.setText(toText(rowItem.get("subtype")));
		holder.starIcon.setImageResource(AppHelper.getInstance().toInteger(rowItem.get("star")));
		if (favorites.containsKey(toText(rowItem.get("shop")))) {
			holder.favoriteView.setVisibility(View.VISIBLE);
		} else {
			holder.favoriteView.setVisibility(View.GONE);
		}

		// A new listener is made on each bind, so a recycled row always opens the row it currently
		// shows.
		holder.detailLayout.setOnClickListener(new ShopItemClickListener(this, rowItem));	

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((List)childLists.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {		
		ShopItemViewHolder holder;
		// Both icons are fetched on every call. setBounds is needed because setCompoundDrawables,
		// unlike the WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
		Drawable collapseIcon = context.getResources().getDrawable(R.drawable.icon_plus);
		Drawable expandIcon = context.getResources().getDrawable(R.drawable.icon_minus);
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.urlsearchgroup1, null);
			holder = new ShopItemViewHolder(this);
			holder.groupTitle = (TextView) v.findViewById(R.id.starview);
			holder.groupCountText = (TextView) v.findViewById(R.id.starcommembinlist);
			v.setTag(holder);
		} else {
			holder = (ShopItemViewHolder) v.getTag();
		}
		// The header text is the trimmed "group" value of the group map at this position.
		holder.groupTitle.setText(toText(((Map)groups.get(groupPosition)).get("group")));

		if (!isExpanded) {
			collapseIcon.setBounds(0, 0, collapseIcon.getMinimumWidth(), collapseIcon.getMinimumHeight());
			holder.groupTitle.setCompoundDrawables(collapseIcon, null, null, null);
		} else {
			expandIcon.setBounds(0, 0, expandIcon.getMinimumWidth(), expandIcon.getMinimumHeight());
			holder.groupTitle.setCompoundDrawables(expandIcon, null, null, null);
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
