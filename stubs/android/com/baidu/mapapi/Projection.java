// Stand-in for the Baidu map SDK's Projection: converts between GeoPoints and pixels of a MapView,
// around the map's centre at its zoom level (256 px span the whole globe at zoom 0).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	private double pixelsPerMicroDegree() {
		// Latitude scales linearly here, unlike the Mercator projection of the real map.
		return 256.0 * Math.pow(2, mapView.zoom) / 360e6;
	}

	public Point toPixels(GeoPoint point, Point out) {
		if (out == null) {
			out = new Point();
		}
		double scale = pixelsPerMicroDegree();
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (point.lonE6 - mapView.center.lonE6) * scale);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 - (point.latE6 - mapView.center.latE6) * scale);
		return out;
	}

	GeoPoint fromPixels(int x, int y) {
		double scale = pixelsPerMicroDegree();
		return new GeoPoint((int) Math.round(mapView.center.latE6 - (y - mapView.getHeight() / 2.0) / scale),
				(int) Math.round(mapView.center.lonE6 + (x - mapView.getWidth() / 2.0) / scale));
	}
}
