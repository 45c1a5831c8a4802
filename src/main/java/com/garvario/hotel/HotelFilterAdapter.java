/*
 * Builds the hotel filter panel as an expandable list with four fixed group positions. Position 0
 * is a price range slider, 1 holds star checkboxes, 2 is a read-only search field that opens
 * HotelFilterActivityKW, and 3 holds distance checkboxes. Header subtitles show the current choice
 * from GarvarioApp or from saved preferences. PriceRangeListener writes the chosen range back into
 * priceText, lowPriceIndex and highPrice, and into GarvarioApp.
 */
package com.garvario.hotel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.util.AppHelper;
import com.garvario.util.DataHolder;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelFilterAdapter extends BaseExpandableListAdapter {
	protected List groups = new ArrayList();
	protected List children = new ArrayList();
	protected List<String> selectedValues = new ArrayList<String>();
	protected LayoutInflater inflater;
	Context context;
	String priceText;
	/**
	 * Slider values last reported by PriceRangeListener; 0 and 1000 are the slider's ends, which
	 * that listener treats as no lower and no upper limit.
	 */
	int lowPriceIndex = 0;

	int highPrice = 1000;

	public HotelFilterAdapter(Context context) {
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

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Only the checkbox groups read the child map, yet every child must be a HashMap for this
		// cast to succeed.
		Map m = (HashMap) getChild(groupPosition, childPosition);
		// rows differ by group, so a new one is inflated each time
		View itemView = inflater.inflate(R.layout.order_item_filter, parent,
				false);
		FilterViewHolder holder = new FilterViewHolder(this);
		holder.inputField = (EditText) itemView
				.findViewById(R.id.srh_hid);
		holder.checkBox = (CheckedTextView) itemView
				.findViewById(R.id.checkbox);

		if (groupPosition ==2) {
			holder.inputField.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			// Not focusable, so a tap reaches the click listener instead of placing a cursor or
			// opening the keyboard.
			holder.inputField.setFocusable(false);
			holder.inputField.setText(AppHelper.getInstance()
					.getSearchHistory());
			holder.inputField.setOnClickListener(new FilterOpenListener(
					this));
		}
		else if (groupPosition == 0) {
			// The slider spans 0 to 1000 and starts from the last range stored in GarvarioApp.
			DataHolder dh = new DataHolder(0,1000,context);

			LinearLayout hr_r = (LinearLayout) itemView
					.findViewById(R.id.items);
			// findViewById on the list returns the first subtitleText among its current rows,
			// which is a group header's value view, or null; with null, PriceRangeListener ignores
			// every slider change.
			TextView priceView = (TextView) parent.findViewById(R.id.subtitleText);
			hr_r.addView(dh);
			hr_r.setPadding(20, 30, 20, 30);

			// The stored range is restored before the callback is attached, so the restore cannot
			// reach PriceRangeListener.
			dh.setLowValue(GarvarioApp.minPrice);
			dh.setHighValue(GarvarioApp.maxPrice);
			dh.setValueCallback(new PriceRangeListener(this,priceView));

		} else {
			holder.inputField.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setText(toText(m.get("mapvalue")));
			// A row is checked when its raw "mapvalue" object is in selectedValues, matched by
			// equals.
			if (selectedValues.contains(m.get("mapvalue"))) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		}

		return itemView;		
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

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Drawable down = context.getResources().getDrawable(
				R.drawable.arrow_close);
		Drawable up = context.getResources().getDrawable(R.drawable.arrow_open);

		FilterViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_item_filter_group,
					null);
			holder = new FilterViewHolder(this);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.subtitleText);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}

		holder.titleText.setText(toText(((Map) groups.get(groupPosition))
				.get("group")));

		// setCompoundDrawables uses the bounds as given, so each arrow is sized to its minimum
		// dimensions first; the closed arrow marks a collapsed group and the open arrow an
		// expanded one.
		if (isExpanded == false) {
			down.setBounds(0, 0, down.getMinimumWidth(), down
					.getMinimumHeight());
			holder.titleText.setCompoundDrawables(down, null, null, null);
		} else {
			up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
			holder.titleText.setCompoundDrawables(up, null, null, null);
		}

		// Sets each header's subtitle. Group 0 shows the stored price label and group 2 the search
		// history. Groups 1 and 3 show comma-separated preference lists with commas turned into
		// spaces, so "3,4" becomes "3 4". Any other position keeps whatever text the reused view
		// had.
		switch (groupPosition) {
			case 0 :
				holder.valueText.setText(GarvarioApp.priceLabel);
				break;
			case 1 :
				String stars = AppHelper.getInstance().getStringPref("hkeystar", "");
				holder.valueText.setText(stars.replaceAll(",", " "));
				break;
	
			case 2 :
				holder.valueText.setText(AppHelper.getInstance()
						.getSearchHistory());
				break;
			case 3 :
				String types = AppHelper.getInstance().getStringPref("hkeydist", "");
				holder.valueText.setText(types.replaceAll(",", " "));
				break;
		}

		return convertView;
	}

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
