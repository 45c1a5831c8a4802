package com.garvario.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garvario.util.AppHelper;
import com.tools.garvario.MapViewActivity;

import java.util.HashMap;

/**
 * Opens a shop row: a map when the item has "xpos", otherwise a text search.
 */
class SpecialItemClickListener implements View.OnClickListener {
	final LifeSpecialExpandableAdapter adapter;
	/**
	 * Read only at click time, so edits made to the map after construction show up in the launched
	 * screen.
	 */
	private final HashMap item;

	SpecialItemClickListener(LifeSpecialExpandableAdapter adapter, HashMap item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		Bundle bundle = new Bundle();
		intent = new Intent();
		// Only an xpos that toText turns into the empty string takes the search branch.
		if("".equals(adapter.toText(item.get("xpos")))){
			// With no coordinates the name is searched with a "shop:" prefix and isDist "N".
			bundle.putString("searchwd", "shop:"+adapter.toText(item.get("name")));
			bundle.putString("isDist", "N");
			intent.putExtras(bundle);
			intent.setClass(adapter.context, LifeItemActivity.class);
			// The context may not be an Activity, and starting an activity from a non-Activity
			// context needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else{			
			// The map branch always sends an empty shopname with the coordinates.
			bundle.putString("shopname", "");
			// Coordinates are scaled to integer millionths: 116.397 becomes 116397000. The cast
			// truncates toward zero.
			bundle.putInt("bxpos", (int)(AppHelper.getInstance().toDouble(item.get("xpos"))*1E6));
			bundle.putInt("bypos", (int)(AppHelper.getInstance().toDouble(item.get("ypos"))*1E6));
		    intent.putExtras(bundle);
			intent.setClass(adapter.context, MapViewActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
