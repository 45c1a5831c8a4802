package com.garvario.discount;

import android.os.Bundle;
import android.view.View;

import com.garvario.life.LifeSearchActivity;

/**
 * Action-bar item that opens the search screen with "suggtype" set to groupon.
 */
public class GrouponSearchAction implements com.markupartist.android.widget.a_2 {

	final GrouponActivity activity;

	public GrouponSearchAction(GrouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public int a() {
		return R.drawable.icon_search;
	}

	@Override
	public void a(View view) {
		Bundle extras = new Bundle();
		extras.putString("suggtype", "groupon");
		this.activity.startActivityForResultNoAnim(LifeSearchActivity.class,
				extras);
	}
}
