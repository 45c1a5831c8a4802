// Stand-in for the Baidu map SDK's TransitOverlay: draws each line of a transit plan.
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

public class TransitOverlay extends Overlay {
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (plan != null) {
			for (MKRoute line : plan.lines) {
				drawLine(canvas, mapView, line, Color.GREEN);
			}
		}
	}

	static void drawLine(Canvas canvas, MapView mapView, MKRoute route, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(5);
		Point from = null;
		for (GeoPoint point : route.points) {
			Point to = mapView.getProjection().toPixels(point, null);
			if (from != null) {
				canvas.drawLine(from.x, from.y, to.x, to.y, paint);
			}
			from = to;
		}
	}
}
