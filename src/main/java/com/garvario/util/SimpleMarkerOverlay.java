/*
 * Map overlay of plain markers, with no labels, popup or tap handling, built either from one point
 * or from a list of maps.
 */
package com.garvario.util;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SimpleMarkerOverlay extends ItemizedOverlay {
	public List items = new ArrayList();

	public SimpleMarkerOverlay(Drawable defaultMarker,int latitude, int longitude, String title) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		// latitude and longitude go to GeoPoint unchanged, as integers, and title serves as both
		// title and snippet.
		this.items.add(new OverlayItem(new GeoPoint(latitude, longitude),title,title));
		this.populate();
	}
	
	public SimpleMarkerOverlay(Drawable defaultMarker,List data) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		for (int i=0;i<data.size();i++){
			Map map = (Map)data.get(i);
			// Rows are converted as in MarkerOverlay: mapxpos and mapypos times 1000000, truncated
			// to int.
			this.items.add(new OverlayItem(new GeoPoint(
					(int) (AppHelper.getInstance().toDouble(map.get("mapxpos")) * 1000000),
					(int) (AppHelper.getInstance().toDouble(map.get("mapypos")) * 1000000)),
					AppHelper.getInstance().toTrimmedString(map.get("maptitle")),
					"t"));
		}
		// populate runs after items is filled, since it reads size and createItem.
		this.populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem)items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

}
