/*
 * bind must run first, finding the three buttons in the activity's layout. select then walks all
 * three by id, so exactly the matching tab is checked and white. select(R.id.rb_round_trip) checks
 * the second tab and greys the other two. An id matching none leaves all three unchecked and grey.
 */
package com.garvario.base;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RadioButton;

import com.garvario.R;

/**
 * The three radio tabs of layout/title_tabs.xml. select(id) checks the tab with that id and
 * writes it white, the others grey.
 */
public class TitleTabsHelper {
	private RadioButton firstButton;
	private RadioButton secondButton;
	private RadioButton thirdButton;

	public void bind(Activity activity) {
		firstButton = (RadioButton) activity.findViewById(R.id.rb_one_way);
		secondButton = (RadioButton) activity.findViewById(R.id.rb_round_trip);
		thirdButton = (RadioButton) activity.findViewById(R.id.rb_stops);
	}

	public void select(int viewId) {
		for (RadioButton button : new RadioButton[] { firstButton, secondButton, thirdButton }) {
			// Matching is by view id, so the caller passes a button's id, not an index.
			boolean selected = button.getId() == viewId;
			button.setChecked(selected);
			button.setTextColor(selected ? Color.WHITE : Color.GRAY);
		}
	}

	public RadioButton getFirstButton() {
		return firstButton;
	}

	public RadioButton getSecondButton() {
		return secondButton;
	}

	public RadioButton getThirdButton() {
		return thirdButton;
	}
}
