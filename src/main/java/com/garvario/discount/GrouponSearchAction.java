/*
 * Action bar button with the search icon that opens LifeSearchActivity for a result without
 * animation. It passes "groupon" as suggtype and changes no preference.
 */
package com.garvario.discount;

import android.os.Bundle;
import android.view.View;

import com.garvario.life.LifeSearchActivity;

public class GrouponSearchAction implements com.markupartist.android.widget.ActionBar.Action {

	final GrouponActivity activity;

	public GrouponSearchAction(GrouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.icon_search;
	}

	@Override
	public void performAction(View view) {
		Bundle extras = new Bundle();
		extras.putString("suggtype", "groupon");
		this.activity.startActivityForResultNoAnim(LifeSearchActivity.class,
				extras);
	}
}
