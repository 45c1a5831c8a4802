/*
 * Opens MapViewActivity for one cinema row. The row's bxpos and bypos go through the adapter's
 * toText and AppHelper.toMicroDegrees into int extras, and shopname is empty.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;
import com.tools.garvario.MapViewActivity;

import java.util.HashMap;

class MapClickListener implements View.OnClickListener {

	final CinemaListAdapter owner;
	private final HashMap info;

	MapClickListener(CinemaListAdapter paramCinemaListAdapter,
			HashMap paramHashMap) {
		this.owner = paramCinemaListAdapter;
		this.info = paramHashMap;
	}

	@Override
	public void onClick(View paramView) {
		Bundle bundle = new Bundle();
		bundle.putString("shopname", "");
		bundle.putInt("bxpos", AppHelper.getInstance().toMicroDegrees(owner.toText(info.get("bxpos"))));
		bundle.putInt("bypos", AppHelper.getInstance().toMicroDegrees(owner.toText(info.get("bypos"))));
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(owner.context, MapViewActivity.class);
		// setFlags overwrites earlier flags, so the second value has to be added with addFlags
		// after it.
		intent.setFlags(603979776);
		intent.addFlags(268435456);
		owner.context.startActivity(intent);
	}
};
