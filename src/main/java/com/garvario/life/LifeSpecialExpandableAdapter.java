/*
 * Adapts grouped special items to an expandable list. groups holds one map per header, with
 * "group" and "namesrh" keys, and childLists holds, at the same index, the item maps shown under
 * it. Child rows show the name with a location icon when xpos is set, plus price and suggestion
 * text, and open a SpecialItemClickListener. Group rows show the title, a toggle icon only when
 * the group has children, and a search icon wired to ShopGroupClickListener.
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

public class LifeSpecialExpandableAdapter extends BaseExpandableListAdapter {
	Context context;
	protected List groups = new ArrayList();
	protected List childLists = new ArrayList();
	protected LayoutInflater inflater;
	/**
	 * One drawable instance is shared by all child rows and given the same bounds each time.
	 */
	private Drawable locationIcon;
	public LifeSpecialExpandableAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		locationIcon = this.context.getResources().getDrawable(R.drawable.location_blue);
	}
	
	final String toText(Object val){
		return AppHelper.getInstance().toTrimmedString(val);
	}


	/**
	 * Stores both lists by reference and notifies the view so it redraws.
	 */
	public void setData(List groups, List childLists) {
		this.groups = groups;
		this.childLists = childLists;	
		notifyDataSetChanged();
	}	
	@Override
	public Object getChild(int groupPos, int childPos) {
		return ((List)childLists.get(groupPos)).get(childPos);
	}

	@Override
	public long getChildId(int groupPos, int childPos) {
		return childPos;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.simple_shop, parent, false);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) v.findViewById(R.id.name);
			holder.zoneView = (TextView) v.findViewById(R.id.suggestion);
			holder.typeView = (TextView) v.findViewById(R.id.type);
			holder.detailLayout = (LinearLayout) v.findViewById(R.id.rowcontainer);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		HashMap item = (HashMap) getChild(groupPos, childPos);
		holder.nameView.setText(toText(item.get("name")));
		// A non-empty xpos adds the location icon. Padding is reset in both branches so recycled
		// rows lose any earlier padding.
		if (!"".equals(toText(item.get("xpos")))) {
			locationIcon.setBounds(0, 0, locationIcon.getMinimumWidth(), locationIcon.getMinimumHeight());
			holder.nameView.setCompoundDrawables(locationIcon, null, null, null);
			holder.nameView.setPadding(0, 0, 0, 0);
		} else {
			holder.nameView.setPadding(0, 0, 0, 0);
			holder.nameView.setCompoundDrawables(null, null, null, null);
		}	
		// The trimmed price and suggestion go to valueOrDefault together with their fallback
		// strings.
		holder.typeView.setText(AppHelper.getInstance().valueOrDefault(toText(item.get("sprice")),"暂无价格"));
		holder.zoneView.setText(""+AppHelper.getInstance().valueOrDefault(toText(item.get("suggestion")),"暂无推荐"));

		// A new listener is made per bind, so a recycled row opens the item it currently shows.
		holder.detailLayout.setOnClickListener(new SpecialItemClickListener(this, item));	
		return v;
	}

	@Override
	public int getChildrenCount(int groupPos) {
		return ((List)childLists.get(groupPos)).size();
	}

	@Override
	public Object getGroup(int groupPos) {
		return groups.get(groupPos);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPos) {
		return groupPos;
	}

	@Override
	public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Both icons are fetched on every call and need explicit bounds before
		// setCompoundDrawables can draw them.
		Drawable collapseIcon = context.getResources().getDrawable(R.drawable.icon_plus);
		Drawable expandIcon = context.getResources().getDrawable(R.drawable.icon_minus);
		if (v == null) {
			v = inflater.inflate(R.layout.urlsearchgroup1, parent, false);
			holder = new ViewHolder(this);
			holder.starView = (TextView) v.findViewById(R.id.starview);
			holder.linkView = (TextView) v.findViewById(R.id.starcommembinlist);
			holder.iconView = (ImageView) v.findViewById(R.id.rowicon);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Map group = (Map) groups.get(groupPos);
		holder.starView.setText(toText(group.get("group")));
		
		// Groups with children get the toggle icon and 15 px padding. Empty groups drop the icon
		// and take 50 px of left padding instead.
		if (((List)childLists.get(groupPos)).size()>0) {			
			if (!isExpanded) {
				collapseIcon.setBounds(0, 0, collapseIcon.getMinimumWidth(), collapseIcon.getMinimumHeight());
				holder.starView.setCompoundDrawables(collapseIcon, null, null, null);
			} else {
				expandIcon.setBounds(0, 0, expandIcon.getMinimumWidth(), expandIcon.getMinimumHeight());
				holder.starView.setCompoundDrawables(expandIcon, null, null, null);
			}
			holder.starView.setPadding(15, 15, 15, 15);
		} else {
			holder.starView.setPadding(50, 15, 15, 15);
			holder.starView.setCompoundDrawables(null, null, null, null);
		}
		// "Y" in namesrh shows the search icon. Its listener is attached either way, but a GONE
		// view cannot be tapped.
		if ("Y".equals(toText(group.get("namesrh")))) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}

		holder.iconView.setOnClickListener(new ShopGroupClickListener(this, group));

		
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPos, int childPos) {
		return true;
	}
}
