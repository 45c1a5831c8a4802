// Stand-in for the Baidu map SDK's ItemizedOverlay: draws a marker at each item's point and turns
// a tap on a marker into onTap(index).
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();
	private Item focus;

	public ItemizedOverlay(Drawable defaultMarker) {
		this.marker = defaultMarker;
	}

	/** Sets the bounds so that the drawable's bottom centre sits on the point. */
	public static Drawable boundCenterBottom(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Reads all items through createItem; call it after the items are in place. */
	protected void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	public void setFocus(Item item) {
		focus = item;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Projection projection = mapView.getProjection();
		Point p = new Point();
		for (Item item : items) {
			projection.toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			// Every item gets the same default marker and the shadow pass is skipped, whereas the
			// SDK's overlay can draw an item's own marker and a shadow.
			marker.draw(canvas);
			canvas.restore();
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the topmost marker under the point and hands its index to onTap(int). */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		Projection projection = mapView.getProjection();
		Point tap = projection.toPixels(point, null);
		Point p = new Point();
		Rect bounds = marker.getBounds();
		for (int i = items.size() - 1; i >= 0; i--) {
			projection.toPixels(items.get(i).getPoint(), p);
			if (bounds.contains(tap.x - p.x, tap.y - p.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
