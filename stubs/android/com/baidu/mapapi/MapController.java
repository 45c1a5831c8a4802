// Stand-in for the Baidu map SDK's MapController: sets the centre and zoom of its MapView.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** Moves to the point at once (no animation in this stand-in). */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(int zoom) {
		mapView.zoom = zoom;
		mapView.requestLayout();
		mapView.invalidate();
	}
}
