/*
 * Feeds an expandable list of filter groups whose children are checkbox rows. setData swaps in
 * three things and redraws: group maps read by their "group" key, per-group child lists of maps
 * read by "mapvalue", and the values to show as checked. refresh redraws after the caller changes
 * those lists in place. Rows are reused through a holder kept in each view's tag.
 */
package com.garvario.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterListAdapter extends BaseExpandableListAdapter {
	protected List groups = new ArrayList();
	protected List children = new ArrayList();
	/**
	 * A child row is checked exactly when this list contains its raw "mapvalue" object, matched by
	 * equals rather than by the trimmed text.
	 */
	protected List<String> selectedValues = new ArrayList<String>();
	protected LayoutInflater inflater;
	private Context context;

	public FilterListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void setData(List groups, List children, List<String> selectedItems) {
		this.groups = groups;
		this.children = children;
		selectedValues = selectedItems;
		this.notifyDataSetChanged();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return (long) childPosition;
	}

	/**
	 * A reused convertView already carries a holder with its checkbox, so only the text and check
	 * state are reset; both are set on every call so a reused row never keeps another row's state.
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		FilterItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item_filter, parent,
					false);
			holder = new FilterItemHolder(this);
			holder.checkBox = (CheckedTextView) convertView
					.findViewById(R.id.checkbox);
			holder.checkBox.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemHolder) convertView.getTag();
		}

		// Children are cast to HashMap, so setData must supply HashMap children.
		Map m = (HashMap) getChild(groupPosition, childPosition);
		holder.checkBox.setText(toText(m.get("mapvalue")));

		if (selectedValues.contains(m.get("mapvalue"))) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return ((List) children.get(groupPosition)).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return (long) groupPosition;
	}

	/**
	 * Both arrow drawables are loaded on every call; the closed arrow marks a collapsed group and
	 * the open arrow an expanded one.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Drawable down = context.getResources().getDrawable(
				R.drawable.arrow_close);
		Drawable up = context.getResources().getDrawable(R.drawable.arrow_open);

		FilterItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item_filter_group,
					parent, false);
			holder = new FilterItemHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.subtitleText);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemHolder) convertView.getTag();
		}

		holder.titleText.setText(toText(((Map) groups.get(groupPosition))
				.get("group")));

		// setCompoundDrawables draws with the drawable's bounds, so each arrow is sized to its
		// minimum width and height before it is attached.
		if (!isExpanded) {
			down.setBounds(0, 0, down.getMinimumWidth(), down
					.getMinimumHeight());
			holder.titleText.setCompoundDrawables(down, null, null, null);
		} else {
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			holder.titleText.setCompoundDrawables(up, null, null, null);
		}

		return convertView;
	}

	/**
	 * Group and child ids are their positions, and they are reported as stable.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Every displayed text goes through the helper's trimmed-string conversion.
	 */
	private String toText(Object s) {
		return AppHelper.getInstance().toTrimmedString(s);
	}

}
