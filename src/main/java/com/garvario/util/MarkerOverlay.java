/*
 * Map overlay that turns a list of maps into markers, labels each with its title, and shows a
 * popup view at a tapped marker. A marker's index in items matches its row in data, which is how a
 * tap index becomes the selected map handed to the popup listener. Tapping empty map hides the
 * popup.
 */
package com.garvario.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarkerOverlay extends ItemizedOverlay {
	/**
	 * Filled only in the constructor, before populate, and kept index-aligned with data.
	 */
	public List items = new ArrayList();

	private List data;
	private MapView mapView;
	private Drawable marker;
	private View popupView;
	private HotelInfoCallback popupListener;
	/**
	 * Starts at 0, so getSelectedItem called before any tap returns the first row.
	 */
	private int selectedIndex;

	public MarkerOverlay(Drawable defaultMarker, List data, MapView mapView,View popupView,HotelInfoCallback popupListener) {
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		this.marker = defaultMarker;
		this.popupView = popupView;
		this.popupListener = popupListener;
		this.mapView = mapView;
		this.data = data;
		for (int i=0;i<data.size();i++){
			Map map = (Map)data.get(i);
			// mapxpos becomes the GeoPoint latitude and mapypos the longitude, both in millionths
			// of a degree and truncated to int; for example, 39.5 becomes 39500000.
			this.items.add(new OverlayItem(new GeoPoint(
							(int) (AppHelper.getInstance().toDouble(map.get("mapxpos")) * 1000000),
							(int) (AppHelper.getInstance().toDouble(map.get("mapypos")) * 1000000)),
							AppHelper.getInstance().toTrimmedString(map.get("maptitle")),
							"t"));
		}
		// populate must come after items is filled, since it reads size and createItem.
		this.populate();
	}

	public Map getSelectedItem(){
		return (Map)data.get(this.getSelectedIndex());
	}

	public void setSelectedIndex(int value) {
		this.selectedIndex = value;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	/*
	 * (non-Javadoc) 显示标注的名称
	 * @see com.baidu.mapapi.ItemizedOverlay#draw(android.graphics.Canvas,
	 * com.baidu.mapapi.MapView, boolean)
	 */
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		Projection projection = mapView.getProjection();
		Point point = null;
		// Labels are drawn over the base markers, from the last item to the first, in white (-1 is
		// 0xFFFFFFFF) at 13 px. Each shows at most five characters, starting 35 px left of and 15
		// px above the marker's anchor point.
		for (int i = size() - 1; i >= 0; i--) {
			OverlayItem item = getItem(i);
			String strTitle = item.getTitle();
			point = projection.toPixels(item.getPoint(), null);
			Paint paint = new Paint();
			paint.setColor(-1);
			paint.setTextSize(13);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			canvas.drawText(strTitle, 0,
					strTitle.length() > 5 ? 5 : strTitle.length(), point.x - 35,
					point.y - 15, paint);
		}
		boundCenterBottom(marker);
	}

	/*
	 * (non-Javadoc) 点击事件 (non-Javadoc)
	 * @see com.baidu.mapapi.ItemizedOverlay#onTap(int)
	 */
	protected boolean onTap(int i) {
		// The index is stored before the listener call, since getSelectedItem reads it.
		setSelectedIndex(i);
		setFocus(( OverlayItem) items.get(i));

		GeoPoint geoPoint = (( OverlayItem) items.get(i)).getPoint();
		// 81: 底部居中
		this.mapView.updateViewLayout(this.popupView, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, geoPoint,
				81));

		// The listener fills the popup from the selected row before the popup becomes visible.
		this.popupListener.onItemSelected(this.getSelectedItem());
		
		this.popupView.setVisibility(View.VISIBLE);

		return true;
	}

	/*
	 * (non-Javadoc) 空白点击事件
	 * @see com.baidu.mapapi.ItemizedOverlay#onTap(com.baidu.mapapi.GeoPoint,
	 * com.baidu.mapapi.MapView)
	 */
	public boolean onTap(GeoPoint geoPoint, MapView mapView) {
		// Hides the popup before the base class handles the tap.
		this.popupView.setVisibility(View.GONE);
		return super.onTap(geoPoint, mapView);
	}

	/*
	 * (non-Javadoc) 标注的数量
	 * @see com.baidu.mapapi.ItemizedOverlay#size()
	 */
	public int size() {
		return items.size();
	}
}
