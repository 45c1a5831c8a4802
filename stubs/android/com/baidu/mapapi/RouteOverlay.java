// Stand-in for the Baidu map SDK's RouteOverlay: draws one route as a line.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (route != null) {
			TransitOverlay.drawLine(canvas, mapView, route, Color.BLUE);
		}
	}
}
