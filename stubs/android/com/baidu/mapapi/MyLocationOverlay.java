// Stand-in for the Baidu map SDK's MyLocationOverlay: once enabled, draws a dot at the device's last
// known location from Android's LocationManager (nothing when none is known).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;

public class MyLocationOverlay extends Overlay {
	private final Context context;
	private boolean myLocationEnabled;
	private boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
	}

	public boolean enableMyLocation() {
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean enableCompass() {
		// Only a flag is set and no compass is ever drawn, unlike the SDK's overlay.
		compassEnabled = true;
		return true;
	}

	private Location lastLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		return best;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// The last known fix is read again on each draw instead of being received as updates, so
		// the dot moves only when the map redraws.
		Location location = myLocationEnabled ? lastLocation() : null;
		if (location == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(new GeoPoint((int) (location.getLatitude() * 1e6),
				(int) (location.getLongitude() * 1e6)), null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}
}
