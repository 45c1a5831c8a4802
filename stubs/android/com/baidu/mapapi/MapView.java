// Stand-in for the Baidu map SDK's MapView: no map tiles; it keeps the centre, zoom and overlays,
// draws the overlays on a plain background, places child views at their GeoPoints and passes taps
// to the overlays.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	/** Places a child at a GeoPoint (or at the top left when the point is null), aligned by gravity. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private boolean builtInZoomControls;
	private boolean drawOverlayWhenZooming;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	/**
	 * Only the flag is kept and no zoom buttons appear, unlike the SDK's MapView, which shows them
	 * when this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int x = 0;
			int y = 0;
			int alignment = Gravity.TOP | Gravity.LEFT;
			if (lp instanceof LayoutParams) {
				LayoutParams mlp = (LayoutParams) lp;
				if (mlp.point != null) {
					projection.toPixels(mlp.point, p);
					x = p.x;
					y = p.y;
				}
				alignment = mlp.alignment;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int horizontal = alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
			int vertical = alignment & Gravity.VERTICAL_GRAVITY_MASK;
			if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (horizontal == Gravity.RIGHT) {
				x -= w;
			}
			if (vertical == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			} else if (vertical == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}

	/** A tap goes to the overlays from the top one down, until one takes it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger's lift counts, and it counts as a tap, so dragging neither pans nor
		// zooms the map here, unlike the SDK's MapView.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, null,
				Gravity.TOP | Gravity.LEFT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p.width, p.height, null, Gravity.TOP | Gravity.LEFT);
	}
}
