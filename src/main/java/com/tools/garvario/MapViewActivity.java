/*
 * Shows a Baidu map centred on a target place passed in the intent, with a marker, the device
 * location overlay and, when the user is in the chosen city, buttons to search for driving,
 * transit or walking routes. onCreate calls init to read extras and prefs, creates the route
 * search with its start and end nodes, then sets the overlays, centre, zoom and button listeners.
 * A button tap stores the chosen mode in a pref and calls searchRoute; search results go to
 * MapSearchListener.
 */
package com.tools.garvario;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.garvario.R;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.garvario.util.SimpleMarkerOverlay;
import com.markupartist.android.widget.ActionBar;

public class MapViewActivity extends BaseActivity implements View.OnClickListener {
	MapView mapView;

	private RadioButton drivingButton;
	private RadioButton transitButton;
	private RadioButton walkingButton;
	private LinearLayout routeLayout;
	private Integer targetX;
	private Integer targetY;
	private MKSearch routeSearch;
	private MyLocationOverlay locationOverlay;
	private MKPlanNode startNode;
	private MKPlanNode endNode;
	private String cityName;
	private int startX;
	private int startY;
	private String shopName;

	/**
	 * The intent must carry extras, since getExtras() is dereferenced directly; a missing "bxpos"
	 * or "bypos" reads as 0. The start point comes from the stored "gxpos" and "gypos" strings,
	 * converted by toMicroDegrees.
	 */
	private void init() {
		drivingButton = (RadioButton) findViewById(R.id.drivingButton);
		transitButton = (RadioButton) findViewById(R.id.transitButton);
		walkingButton = (RadioButton) findViewById(R.id.walkingButton);
		routeLayout = (LinearLayout) findViewById(R.id.searchRouteLayout);

		targetX = getIntent().getExtras().getInt("bxpos");
		targetY = getIntent().getExtras().getInt("bypos");
		startX = AppHelper.getInstance().toMicroDegrees(
				AppHelper.getInstance().getStringPref("gxpos", ""));
		startY = AppHelper.getInstance().toMicroDegrees(
				AppHelper.getInstance().getStringPref("gypos", ""));

		cityName = AppHelper.getInstance().getStringPref("city", "广州");
		shopName = getIntent().getExtras().getString("shopname");

		mapView = (MapView) findViewById(R.id.bmapView);
		mapView.setBuiltInZoomControls(false);
		locationOverlay = new MyLocationOverlay(this, mapView);
		locationOverlay.enableMyLocation();
		locationOverlay.enableCompass();

	}

	/**
	 * The mode is kept under the pref key "walking" (default "walking"), so it persists between
	 * visits; any other stored value does nothing. Each branch checks its button and shows a toast
	 * before searching. routeSearch, startNode and endNode must already exist; onCreate creates
	 * them before it attaches the click listeners.
	 */
	private void searchRoute() {
		String mode = AppHelper.getInstance().getStringPref("walking",
				"walking");
		if (mode.equals("driving")) {
			drivingButton.setChecked(true);

			Toast.makeText(this, "正在获取驾车线路", Toast.LENGTH_SHORT).show();

			routeSearch.setDrivingPolicy(0);
			routeSearch.drivingSearch(null, startNode, null, endNode);
		} else if (mode.equals("transit")) {
			transitButton.setChecked(true);

			Toast.makeText(this, "正在获取公交线路", Toast.LENGTH_SHORT).show();

			routeSearch.setTransitPolicy(4);
			routeSearch.transitSearch(cityName, startNode, endNode);
		} else if (mode.equals("walking")) {
			walkingButton.setChecked(true);

			Toast.makeText(this, "正在获取步行线路", Toast.LENGTH_SHORT).show();

			routeSearch.setDrivingPolicy(0);
			routeSearch.walkingSearch(null, startNode, null, endNode);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.drivingButton:
			AppHelper.getInstance().setStringPref("walking", "driving");

			searchRoute();
			break;
		case R.id.transitButton:
			AppHelper.getInstance().setStringPref("walking", "transit");

			searchRoute();
			break;
		case R.id.walkingButton:
			AppHelper.getInstance().setStringPref("walking", "walking");

			searchRoute();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.half_map);
		super.initMapActivity(GarvarioApp.mapManager);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("地图");
		actionBar.setHomeAction(new BackClickListener(this));
		init();

		// 初始化搜索模块，注册事件监听
		routeSearch = new MKSearch();
		routeSearch.init(GarvarioApp.mapManager, new MapSearchListener(this));

		startNode = new MKPlanNode();
		endNode = new MKPlanNode();

		startNode.pt = new GeoPoint(startX, startY);
		endNode.pt = new GeoPoint(targetX, targetY);

		MapController mapController = mapView.getController();
		GeoPoint point = new GeoPoint(targetX, targetY);
		Drawable marker = getResources().getDrawable(R.drawable.dingwei);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		// Clears the overlays so the map holds only the place marker and then the location
		// overlay.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(
				new SimpleMarkerOverlay(marker, targetX.intValue(), targetY.intValue(), shopName));
		mapView.getOverlays().add(locationOverlay);

		// The route buttons are shown only when the stored "gcity", with "市" removed, equals the
		// chosen city, e.g. "广州市" matches the default "广州"; otherwise they keep the visibility set
		// in the layout.
		if (AppHelper.getInstance()
				.getStringPref("gcity", "").replace("市", "")
				.equals(cityName)) {
			routeLayout.setVisibility(View.VISIBLE);
		}

		mapController.setCenter(point);
		mapController.setZoom(16);

		drivingButton.setOnClickListener(this);
		transitButton.setOnClickListener(this);
		walkingButton.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		locateFlag = "N";
	}

	/**
	 * Turns off the location updates that init enabled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationOverlay.disableMyLocation();
	}
}
