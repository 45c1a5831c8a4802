/*
 * Opens a shop search from a special-list group's search icon. It starts LifeItemActivity with the
 * group's title as searchwd and isDist set to "Y". FLAG_ACTIVITY_NEW_TASK is added because the
 * adapter's context need not be an Activity, and starting an activity from a non-Activity context
 * requires it.
 */
package com.garvario.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

class ShopGroupClickListener implements View.OnClickListener {
	final LifeSpecialExpandableAdapter adapter;
	private final Map group;

	ShopGroupClickListener(LifeSpecialExpandableAdapter adapter, Map group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		Bundle bundle = new Bundle();
		bundle.putString("searchwd", adapter.toText(group.get("group")));
		bundle.putString("isDist", "Y");

		intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(adapter.context, LifeItemActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		adapter.context.startActivity(intent);
	}
}
