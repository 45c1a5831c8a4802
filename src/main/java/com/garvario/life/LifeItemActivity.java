/*
 * Shows shops for one life category or search word as a pageable list and as a map, with distance,
 * sort and price filters. onCreate reads the intent extras into query fields, sets the title and
 * posts the location and loading runnables. buildUrl merges those fields with filter values kept
 * in preferences and with the page number kept in the "page" preference. fetchPage and parseResult
 * turn one response into shopList, promoteMap and the page counters, and resetOnLoad decides
 * whether a load replaces the list or extends it. Load tasks are registered with taskManager, so
 * one signalChange call reaches all of them on reload or destroy.
 */
package com.garvario.life;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.service.ShopService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.EmojiTable;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.HotelInfoCallback;
import com.garvario.util.LoadCallback;
import com.garvario.util.MarkerOverlay;
import com.garvario.util.SimpleMarkerOverlay;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the category spinner and for every filter radio group, routing their
 * callbacks by view id in onItemSelected and onCheckedChanged.
 */
public class LifeItemActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
	private View popupView;
	private MapView mapView;
	/**
	 * Holds the last split of a mapped price value; it is only used when the split yields exactly
	 * two parts.
	 */
	private String[] priceRange;
	/**
	 * Load-more row inflated in initViews; resetList removes it from listView only when pageCount
	 * is above 1.
	 */
	View footerView;
	SpecialShopAdapter listAdapter;
	MyListView listView;
	private RadioGroup distanceGroup;
	private RadioButton oneKmButton;
	private RadioButton twoKmButton;
	private RadioButton fiveKmButton;
	private RadioButton allDistanceButton;
	private RadioButton hundredMeterButton;
	private RadioButton halfKmButton;
	private RadioButton nearByButton;
	private RadioButton welfareButton;
	private RadioButton priceLevelButton;
	private RadioButton highPriceButton;
	private RadioButton priceTo20Button;
	private RadioButton priceTo50Button;
	private RadioButton priceTo80Button;
	private RadioButton priceTo120Button;
	private RadioButton priceTo200Button;
	private RadioButton priceOver200Button;
	private RadioButton allPriceButton;
	private RelativeLayout loadMoreLayout;
	private AlertDialog filterDialog;
	AlertDialog categoryDialog;
	ProgressBar loadMoreProgress;
	TextView addressText;
	private TextView conditionText;
	TextView popupTitle;
	TextView popupSubtitle;
	private TextView selectedCategoryView;
	ImageView popupImage;
	private LinearLayout bottomLayout;
	private LinearLayout popupLayout;
	private Button sortButton;
	private AsyncLoadTask loadTask;
	private AsyncLoadTask loadMoreTaskRef;
	String rootName;
	ShopService shopService;
	String cacheKey;
	String cityName;
	String type;
	private String zoneId;
	private String subtype;
	private String mainImageName;
	/**
	 * Raw text of the last fetched page; parseResult and initCategorySpinner read values out of
	 * it, and onDestroy sets it back to an empty string.
	 */
	String pageResult;
	private String searchLocation;
	private String searchWord;
	/**
	 * Search coordinates as strings; onCreate fills them from gxpos and gypos when a category is
	 * set, and buildUrl overwrites them from locgxos and locgyos when a search location is given.
	 */
	String posX;
	String posY;
	String distance;
	private String sortType;
	private String priceStart;
	private String priceEnd;
	private String shopName;
	/**
	 * Set by parseResult from the response and sent back as isadj by the next buildUrl; when adjX
	 * and adjY are both non-empty they take priority as the map centre.
	 */
	String isAdjusted;
	String adjX;
	String adjY;
	String altX;
	String altY;
	private String isAddr;
	/**
	 * Read from maincnt; a value of zero makes updateConditionText show a no-data toast.
	 */
	private int mainCount;
	int pageCount;
	int subPage;
	private int selectedPosition;
	int selectedIndex;
	int lastVisibleItem;
	boolean cityResolved;
	boolean cityFlagged;
	boolean positionEnabled;
	boolean distanceEnabled;
	/**
	 * True while the list is visible; toggleMapList flips it, and mapShown is set to true by
	 * toggleMapList and updateConditionText and is not cleared anywhere here.
	 */
	boolean showList;
	boolean mapShown;
	private MKSearch mkSearch;
	private MarkerOverlay markerOverlay;
	private MyLocationOverlay locationOverlay;
	private GeoPoint center;
	int delayLong;
	int delayShort;
	int startPage;
	int currentPage;
	String logTag;
	HashMap extraMap;
	List shopList;
	private List overlayItems;
	Map promoteMap;
	/**
	 * Reused by every buildUrl call; it is emptied first, so only the returned String keeps a
	 * given URL.
	 */
	private StringBuffer urlBuilder;
	private StringBuffer conditionBuilder;
	protected TaskObservable taskManager;
	protected Handler mainHandler;
	protected Handler locateHandler;
	protected Handler loadHandler;
	private LocationListener locationListener;
	private BMapManager mapManager;
	/**
	 * When true, parseResult starts fresh lists; loadMore clears it so the next parse appends to
	 * shopList, and startLoadTask sets it again only when it replaces a running task.
	 */
	boolean resetOnLoad;
	private boolean isShopSearch;
	private ActionBar actionBar;
	private TaskListener loadListener;
	private TaskListener loadMoreListener;
	private Runnable resultLoader;
	Runnable locationPoller;
	Runnable cityLocator;
	com.garvario.util.LocationCallback locationCallback;
	private HotelInfoCallback infoCallback;
	private com.garvario.util.LocationCallback responseCallback;
	LoadCallback refreshListener;

	/**
	 * Sets every query string to empty and both price bounds to "0", which updateConditionText
	 * shows as no price limit and syncFilterChecks maps to the all-price button. currentPage
	 * starts at 1, and onCreate stores it in the page preference. Every listener and runnable is
	 * built here around this instance, so each one exists before onCreate posts it.
	 */
	public LifeItemActivity() {
		shopService = ShopService.getInstance();
		cacheKey = "";
		cityName = "";
		type = "";
		zoneId = "";
		subtype = "";
		mainImageName = "";
		pageResult = "";
		searchLocation = "";
		searchWord = "";
		posX = "";
		posY = "";
		distance = "";
		sortType = "";
		priceStart = "0";
		priceEnd = "0";
		shopName = "";
		isAdjusted = "";
		adjX = "";
		adjY = "";
		altX = "";
		altY = "";
		isAddr = "";
		mainCount = 0;
		pageCount = 0;
		subPage = 0;
		selectedPosition = 0;
		selectedIndex = -1;
		positionEnabled = true;
		distanceEnabled = true;
		showList = true;
		mapShown = false;
		mkSearch = null;
		markerOverlay = null;
		center = null;
		delayLong = 4000;
		delayShort = 3000;
		startPage = 0;
		currentPage = 1;
		logTag = "LifeItemActivity";
		extraMap = new HashMap();
		shopList = new ArrayList();
		overlayItems = new ArrayList();
		promoteMap = new HashMap();
		urlBuilder = new StringBuffer("");
		conditionBuilder = new StringBuffer("");
		taskManager = new TaskObservable();
		mainHandler = new Handler();
		locateHandler = new Handler();
		loadHandler = new Handler();
		locationListener = null;
		mapManager = null;
		resetOnLoad = true;
		isShopSearch = Boolean.FALSE;
		actionBar = null;
		loadListener = new LifeItemFirstLoadCallback(this);
		loadMoreListener = new LifeItemPageCallback(this);
		resultLoader = new ResultLoader(this);
		locationPoller = new LocationPoller(this);
		cityLocator = new CityLocator(this);
		locationCallback = new GeocodeCallback(this);
		infoCallback = new ShopInfoBinder(this);
		responseCallback = new ResponseHandler(this);
		refreshListener = new RefreshListener(this);
	}

	/**
	 * 重置列表数据
	 */
	private void resetList() {

		// The footer is removed only when the last parsed result reported more than one page; with
		// 0 or 1 pages nothing is removed.
		if (pageCount > 1) {
			listView.removeFooterView(footerView);
		}

		selectedPosition = 0;
		shopList = new ArrayList();
		promoteMap = new HashMap();
		// Setting the page preference back to 1 makes the next fetchPage request the first page,
		// so a filter or category change never continues from an old page.
		AppHelper.getInstance().setIntPref("page", 1);
	}

	/**
	 * Builds the list request for pageNum from the current fields, passing each string value
	 * through encodeSpaces. loadFilterPrefs runs first, so sort, distance and price come from the
	 * stored preferences rather than from unsaved dialog choices. sortButton must already exist
	 * when sort code 7 meets a disabled distance. Example: pageNum 1 sends an empty sa, while
	 * pageNum 3 sends sa=next and ppage=3.
	 */
	String buildUrl(int pageNum) {

		loadFilterPrefs();
		boolean useLocation = true;
		// Coordinates are dropped when either position or distance is disabled; when distance is
		// disabled, the distance value itself is also cleared.
		if (!positionEnabled || !distanceEnabled) {

			if (!distanceEnabled) {
				// 设为全城的时候，清空距离参数
				distance = "";
			}
			useLocation = false;

		}
		// 搜索位置时需要加上位置参数
		if (!searchLocation.equals("")) {

			// 使用定位到的经纬度
			posX = getPref("locgxos", "");
			// A search location overrides the rule above: the located coordinates from locgxos and
			// locgyos replace posX and posY and are always sent.
			posY = getPref("locgyos", "");

			useLocation = true;
		}

		// Clears the shared buffer so text from the previous call cannot carry into this URL.
		urlBuilder.delete(0, urlBuilder.length());
		// 页面url
		urlBuilder
				.append("http://www.shopguide.example/mobLifeZS.html?city="
						+ encodeSpaces(cityName) + "&isadj="
						+ encodeSpaces(isAdjusted) + "&" + "isAddr="
						+ encodeSpaces(isAddr) + "&" + "type="
						+ encodeSpaces(type) + "&subtype="
						+ encodeSpaces(subtype) + "&searchwd="
						+ encodeSpaces(searchWord) + "&bzzone="
						+ encodeSpaces(zoneId) + "&sa="
						+ (pageNum <= 1 ? "" : "next"));

		// 带入排序、筛选参数
		urlBuilder.append("&distxpos="
				+ (useLocation ? encodeSpaces(posX) : "") + "&distypos="
				+ (useLocation ? encodeSpaces(posY) : "") + "&dist="
				+ (distanceEnabled ? encodeSpaces(distance) : "")
				+ "&pricestart="
				+ encodeSpaces(priceStart)
				+ "&priceend="
				+ encodeSpaces(priceEnd)
				+ "&sorttype="
				+ encodeSpaces(sortType) + "&ppage=");

		// 页数
		urlBuilder.append(pageNum);

		return urlBuilder.toString();
	}

	/**
	 * 城市定位
	 */
	private void init() {

		// Shows a progress notice before locating. cityLocator is posted 100 ms later to
		// locateHandler, so it runs after onCreate has returned and the views looked up in
		// initViews exist.
		Notifier.create(0x01, this).showProgress(getString(R.string.location),
				"正在定位，请稍候...");
		// 定位
		locateHandler.removeCallbacks(cityLocator);
		// The removeCallbacks call just above means repeated init calls leave only one pending
		// cityLocator.
		locateHandler.postDelayed(cityLocator, 100);

	}

	/**
	 * 初始化页面布局
	 */
	private void initViews() {

		// Both runnables are removed before posting, so a repeated call never queues duplicates.
		// Even the zero-delay resultLoader runs only after onCreate finishes, by which time every
		// view below has been looked up.
		mainHandler.removeCallbacks(locationPoller);
		mainHandler.postDelayed(locationPoller, 100);

		loadHandler.removeCallbacks(resultLoader);
		loadHandler.postDelayed(resultLoader, 0);

		footerView = getLayoutInflater().inflate(R.layout.more_list_row, null);

		loadMoreLayout = (RelativeLayout) footerView
				.findViewById(R.id.loadmoreRow);
		loadMoreProgress = (ProgressBar) footerView.findViewById(R.id.pg);
		listView = (MyListView) findViewById(R.id.itemlistview);
		addressText = (TextView) findViewById(R.id.tv_socialshop_address);
		conditionText = (TextView) findViewById(R.id.tv_socialshop_condition);

		addressText.setText(getPref("gaddress", "正在定位您所在的位置"));
		sortButton = (Button) findViewById(R.id.list_btn_sort);

		bottomLayout = (LinearLayout) findViewById(R.id.location);
		mapView = ((MapView) findViewById(R.id.iv));
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);

		popupView = getLayoutInflater().inflate(R.layout.popview, null);
		popupTitle = ((TextView) popupView.findViewById(R.id.tv));

		popupSubtitle = ((TextView) popupView.findViewById(R.id.addr));
		popupImage = ((ImageView) popupView.findViewById(R.id.im));
		popupLayout = (LinearLayout) popupView.findViewById(R.id.ll_mapinfo);
		// The popup becomes a child of the map view and is hidden right away; showMapOverlays
		// passes the same popupView to MarkerOverlay.
		mapView.addView(popupView, new MapView.LayoutParams(-2, -2, null, 51));

		popupView.setVisibility(View.GONE);

		// The sort button shows the label saved by the filter dialog, or the generic filter text
		// when none is stored.
		sortButton.setText(getPref("lifepopsortstr", "筛选"));
		bottomLayout.setVisibility(View.VISIBLE);
		conditionText.setVisibility(View.VISIBLE);
		addressText.setVisibility(View.VISIBLE);

		// This activity handles all of these clicks, routed by view id in onClick.
		popupLayout.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		loadMoreLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(new LifeItemRefreshListener(this));
		listView.setOnScrollListener(new LifeItemScrollListener(this));

	}

	/**
	 * Rebuilds every map overlay from shopList. The old location overlay is disabled before the
	 * clear, then a MarkerOverlay for the shops, a fresh location overlay and one centre marker
	 * are added. The zoom level comes from getStarRatingCode applied to distance. The centre uses
	 * the response's adjusted coordinates when both are set, else altX and altY, else posX and
	 * posY, each scaled by 1,000,000 into GeoPoint integers; for example, 113.26 becomes
	 * 113260000.
	 */
	final void showMapOverlays() {

		Map hashmap = new HashMap();
		Drawable drawable = getResources().getDrawable(R.drawable.i1);
		Drawable drawable1 = getResources().getDrawable(R.drawable.i3);

		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
				drawable1.getIntrinsicHeight());
		// Disabling it before the clear stops the previous location overlay from tracking after it
		// has left the map.
		if (locationOverlay != null) {
			locationOverlay.disableMyLocation();
		}
		mapView.getOverlays().clear();
		overlayItems = new ArrayList();
		markerOverlay = new MarkerOverlay(drawable, shopList, mapView,
				popupView, infoCallback);
		mapView.getOverlays().add(markerOverlay);
		locationOverlay = new MyLocationOverlay(this,
				mapView);
		locationOverlay.enableMyLocation();
		mapView.getOverlays().add(locationOverlay);
		mapView.getController().setZoom(
				AppHelper.getInstance().getStarRatingCode(distance));

		if (!"".equals(adjX) && !"".equals(adjY)) {
			center = new GeoPoint((int) (1000000D * AppHelper.getInstance()
					.toDouble(adjX)), (int) (1000000D * AppHelper.getInstance()
					.toDouble(adjY)));
			hashmap.put("mapxpos", adjX);
			hashmap.put("mapypos", adjY);
		} else if (!"".equals(altX) && !"".equals(altY)) {
			center = new GeoPoint((int) (1000000D * AppHelper.getInstance()
					.toDouble(altX)), (int) (1000000D * AppHelper.getInstance()
					.toDouble(altY)));
			hashmap.put("mapxpos", altX);
			hashmap.put("mapypos", altY);
		} else {

			center = new GeoPoint(
					(int) (1000000D * AppHelper.getInstance().toDouble(posX)),
					(int) (1000000D * AppHelper.getInstance().toDouble(posY)));
			hashmap.put("mapxpos", posX);
			hashmap.put("mapypos", posY);
		}

		mapView.getController().setCenter(center);
		// The centre marker has an empty title and is the only entry in overlayItems, which is
		// replaced on every call.
		hashmap.put("maptitle", "");
		overlayItems.add(hashmap);
		mapView.getOverlays().add(
				new SimpleMarkerOverlay(drawable1, overlayItems));
	}

	/**
	 * 显示地图页或列表页
	 * 
	 */
	final void toggleMapList() {

		// Each call switches between the two views; locateFlag is N while the map shows and Y
		// while the list shows.
		if (showList) {

			mapView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mapShown = true;
			showList = false;
			locateFlag = "N";

		} else {

			mapView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			showList = true;
			locateFlag = "Y";
		}

	}

	/**
	 * 检查是否存在定位参数
	 * 
	 * @return
	 */
	final boolean hasLocationParams() {

		AppHelper.getInstance().setStringPref("locgxos", "0");
		return !posX.equals("") && !getPref("locgxos", "").equals("");
	}

	/**
	 * 是否无分类
	 * 
	 * @return
	 */
	private boolean isCategoryEmpty() {
		return type.equals("");
	}

	/**
	 * 从配置增加筛选参数
	 */
	private void loadFilterPrefs() {
		// 排序
		sortType = getPref("lifepopsort", "5");

		// Sort code 7 is refused when distance is disabled: the preference falls back to code 5,
		// the label falls back to the popularity label, and sortButton is updated to match.
		if ("7".equals(sortType) && !distanceEnabled) {
			// 不限距离时不支持此排序
			setPref("lifepopsort", "5");
			sortType = getPref("lifepopsort", "5");
			setPref("lifepopsortstr", "按人气排序");
			sortButton.setText(getPref("lifepopsortstr", ""));
		}

		// 距离
		distance = getPref("lifepopdist", "0.5");
		// 价格
		priceStart = getPref("lifepoppricefr", "0");
		priceEnd = getPref("lifepoppriceto", "0");
	}

	/**
	 * Re-reads the stored filters and checks the matching radio buttons, so reopening the dialog
	 * after a cancel shows the saved choices. A value outside the listed strings leaves its group
	 * unchanged. Distance buttons are touched only when distanceEnabled, because only that dialog
	 * layout creates them; for example, a stored distance of 15 checks the all-distance button.
	 */
	private void syncFilterChecks() {

		loadFilterPrefs();
		// 勾选距离
		if (distanceEnabled) {

			if (distance.equals("0.5")) {
				halfKmButton.setChecked(true);
			} else if (distance.equals("1.0")) {
				oneKmButton.setChecked(true);
			} else if (distance.equals("15")) {
				allDistanceButton.setChecked(true);
			} else if (distance.equals("2.0")) {
				twoKmButton.setChecked(true);
			} else if (distance.equals("5.0")) {
				fiveKmButton.setChecked(true);
			} else if (distance.equals("0.1")) {
				hundredMeterButton.setChecked(true);
			}

		}

		// 勾选排序
		if (sortType.equals("5")) {
			nearByButton.setChecked(true);
		} else if (sortType.equals("7")) {
			welfareButton.setChecked(true);
		} else if (sortType.equals("3")) {
			priceLevelButton.setChecked(true);
		} else if (sortType.equals("4")) {
			highPriceButton.setChecked(true);
		}

		// 勾选价格
		if (priceEnd.equals("20")) {
			priceTo20Button.setChecked(true);
		} else if (priceEnd.equals("50")) {
			priceTo50Button.setChecked(true);
		} else if (priceEnd.equals("80")) {
			priceTo80Button.setChecked(true);
		} else if (priceEnd.equals("120")) {
			priceTo120Button.setChecked(true);
		} else if (priceEnd.equals("200")) {
			priceTo200Button.setChecked(true);
		} else if (priceEnd.equals("100000")) {
			priceOver200Button.setChecked(true);
		} else if (priceEnd.equals("0")) {
			// 不限价格
			allPriceButton.setChecked(true);
		}
	}

	/**
	 * Builds the filter dialog without showing it. The distance-enabled layout adds a distance
	 * group, and the other layout offers only sort and price. The distance listener is attached
	 * before syncFilterChecks, but the sort and price listeners are attached after it, so the
	 * initial checks in those two groups do not reach onCheckedChanged. The sort button shows the
	 * dialog only after this method has run.
	 */
	final void createFilterDialog() {

		View view1 = null;

		if (distanceEnabled) {
			view1 = getLayoutInflater()
					.inflate(R.layout.filter_popup_layout, null);
			// 距离
			distanceGroup = (RadioGroup) view1.findViewById(R.id.updistance);
			// 所有距离
			allDistanceButton = (RadioButton) view1.findViewById(R.id.all_distance);
			// 0.5公里
			halfKmButton = (RadioButton) view1
					.findViewById(R.id.halfKilometer_distance);
			// 1公里
			oneKmButton = (RadioButton) view1.findViewById(R.id.one_mile_distance);
			// 0.1公里
			hundredMeterButton = (RadioButton) view1.findViewById(R.id.one_hundredmeter_distance);
			// 2公里
			twoKmButton = (RadioButton) view1.findViewById(R.id.two_mile_distance);
			// 5公里
			fiveKmButton = (RadioButton) view1.findViewById(R.id.five_mile_distance);

			distanceGroup.setOnCheckedChangeListener(this);
		} else {
			view1 = getLayoutInflater().inflate(
					R.layout.filter_popup_layoutcom, null);
		}

		// 排序
		nearByButton = ((RadioButton) view1.findViewById(R.id.near_byloc));
		welfareButton = ((RadioButton) view1.findViewById(R.id.welfare_level));
		priceLevelButton = ((RadioButton) view1.findViewById(R.id.price_level));
		highPriceButton = ((RadioButton) view1.findViewById(R.id.high_price_count));

		// 价格
		priceTo20Button = ((RadioButton) view1.findViewById(R.id.min_price));
		priceTo50Button = ((RadioButton) view1.findViewById(R.id.two_hundred_to_five));
		priceTo80Button = ((RadioButton) view1.findViewById(R.id.five_hundred_to_eight));
		priceTo120Button = ((RadioButton) view1.findViewById(R.id.eight_hundred_to_twelve));
		priceTo200Button = ((RadioButton) view1.findViewById(R.id.twelve_hundred_to_thirt));
		priceOver200Button = ((RadioButton) view1.findViewById(R.id.thirt_min));
		// 不限价格
		allPriceButton = ((RadioButton) view1.findViewById(R.id.all_price));
		// 确定
		Button okButton = ((Button) view1.findViewById(R.id.filter_tv_ok));
		// 取消
		Button cancelButton = ((Button) view1.findViewById(R.id.filter_tv_cancel));
		// 价格
		RadioGroup priceGroup = ((RadioGroup) view1.findViewById(R.id.bottom_tv_price));
		// 排序
		RadioGroup sortGroup = ((RadioGroup) view1.findViewById(R.id.sortGroup));

		// 勾选筛选项
		syncFilterChecks();

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		sortGroup.setOnCheckedChangeListener(this);
		priceGroup.setOnCheckedChangeListener(this);

		filterDialog = new AlertDialog.Builder(this).create();

		filterDialog.setView(view1, 0, 0, 0, 0);
	}

	/**
	 * 载入商家信息
	 */
	final void loadShopInfo() {

		// Requests the shop page for the current city and for shopName, which parseResult last
		// took from fillShopList; the reply goes to responseCallback.
		String url = "http://www.shopguide.example/mobTuanShop.html?city="
				+ encodeSpaces(cityName) + "&shopname=" + encodeSpaces(shopName);
		HistorySync.getInstance().request(url, responseCallback);
	}

	/**
	 * 加载分页数据
	 */
	final void fetchPage() {

		// The page number comes from the page preference rather than from a field, so resetList
		// decides which page is fetched. The response is loaded through loadImageRef under
		// rootName and then parsed into the list state.
		currentPage = AppHelper.getInstance().getIntPref("page", 1);
		pageResult = (String) loadImageRef(rootName, buildUrl(currentPage), true).get();
		parseResult();
	}

	final void parseResult() {

		// A first load or a reload starts new collections; after loadMore has cleared resetOnLoad,
		// the new page is appended to the existing shopList.
		if (resetOnLoad) {
			shopList = new ArrayList();
			promoteMap = new HashMap();
		}

		// fillShopList adds entries to shopList, and its return value becomes shopName, the name
		// that loadShopInfo sends.
		shopName = shopService.fillShopList(pageResult, shopList, searchWord);

		mainCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(pageResult, "maincnt"));

		// 总页数
		pageCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(pageResult, "ppagecount"));

		// subPage holds the page number the response reports, which is separate from the requested
		// currentPage.
		subPage = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(pageResult, "ppage"));

		// 是否经过校正
		isAdjusted = AppHelper.getInstance().toTrimmedString(
				DataCache.getInstance().getValue(pageResult, "isadj"));

		// 校正位置
		adjX = AppHelper.getInstance().toTrimmedString(
				DataCache.getInstance().getValue(pageResult, "adjxpos"));

		adjY = AppHelper.getInstance().toTrimmedString(
				DataCache.getInstance().getValue(pageResult, "adjypos"));
	}

	/**
	 * Builds the filter summary shown above the list, and shows a toast when the response counted
	 * zero results.
	 */
	final void updateConditionText() {

		mapShown = true;

		if (mainCount == 0) {
			showToast("暂时没有数据");
		}

		// The distance shown is the stored kilometre value times 1000, truncated to int, plus 100,
		// passed to formatDistance; for example, 0.5 gives 500 + 100 = 600.
		conditionBuilder.delete(0, conditionBuilder.length());
		conditionBuilder.append("筛选条件：");

		// 显示距离
		if (distanceEnabled) {

			// 米
			conditionBuilder.append("距离")
					.append(AppHelper
							.getInstance()
							.formatDistance(
									String.valueOf((int) (AppHelper
											.getInstance().toFloat(distance) * 1000) + 100)))
					.append(" ");

		}

		// Both bounds at 0 means no price limit; otherwise the raw bounds are shown as a range in
		// yuan.
		if (priceStart.equals("0") && priceEnd.equals("0")) {

			conditionBuilder.append("价格不限").append(" ");
		} else {
			conditionBuilder.append("价格 ").append(priceStart).append("元 ~ ")
					.append(priceEnd).append("元 ");
		}

		conditionText.setText(conditionBuilder.toString());
	}

	/**
	 * 刷新列表内容
	 */
	final void refreshAdapter() {

		// parseResult may have replaced shopList and promoteMap, so the adapter is handed the
		// current objects on each call.
		listAdapter.update(shopList, promoteMap, rootName, extraMap, false);
	}

	/**
	 * 初始化分类下拉框
	 */
	final void initCategorySpinner() {

		// The spinner options come from the dynamic types in the last response, so this needs a
		// fetched page first.
		Spinner spinner1 = setupSpinner(R.id.list_spinner_category,
				shopService.getDynamicTypes(pageResult), "");
		spinner1.setOnItemSelectedListener(this);
	}

	final void startLoadTask() {

		// A still-running first-load task is superseded: signalChange notifies every task
		// registered with taskManager, the list is cleared, and resetOnLoad is restored so the new
		// result replaces the old data.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {

			taskManager.signalChange();
			loadTask = null;
			resetList();
			resetOnLoad = true;
		}

		// A new task is created on each call and registered so that later signalChange calls reach
		// it.
		loadTask = new BackgroundTask(this);
		loadTask.setTaskListener(loadListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}

	/**
	 * 加载更多任务
	 */
	final void loadMore() {

		// Returns while a load-more task is still running, so repeated taps on the footer start
		// only one task.
		if (loadMoreTaskRef != null
				&& loadMoreTaskRef.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		// Clearing resetOnLoad makes parseResult append the next page to shopList instead of
		// replacing it.
		resetOnLoad = false;
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreTaskRef = new ItemLoadTask(this);
		loadMoreTaskRef.setTaskListener(loadMoreListener);
		loadMoreTaskRef.execute(new RequestParams[0]);
		taskManager.addListener(loadMoreTaskRef);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		// Finishes this screen whenever a request with code 0 returns, whatever the result code.
		if (requestCode == 0) {
			finish();
		}

	}

	/**
	 * Turns a checked radio button into a filter field by looking up its label in the EmojiTable
	 * maps. Only the fields change here; apart from the sort label, nothing is written to
	 * preferences until OK is pressed. Because buildUrl reloads the preferences, a cancelled
	 * choice never reaches the request.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radiogroup, int i1) {

		switch (radiogroup.getId()) {

		// 按选中项做相应的筛选参数处理
		case R.id.updistance:
			for (int ix = 0; ix < radiogroup.getChildCount(); ix++) {
				RadioButton rButton = (RadioButton) radiogroup.getChildAt(ix);
				if (i1 == rButton.getId()) {

					// The distance map is keyed by the button text; the value is stored in the
					// field without touching preferences.
					distance = encodeSpaces((String) EmojiTable.distanceMap
							.get(rButton.getText()));
					break;
				}
			}
			break;

		case R.id.sortGroup:
			for (int ix = 0; ix < radiogroup.getChildCount(); ix++) {
				RadioButton rButton = (RadioButton) radiogroup.getChildAt(ix);
				if (i1 == rButton.getId()) {

					String str = rButton.getText().toString();

					// The sort label is saved and shown on sortButton right away, before OK is
					// pressed.
					setPref("lifepopsortstr", str);

					sortButton.setText(getPref("lifepopsortstr", ""));

					sortType = encodeSpaces((String) EmojiTable.sortMap
							.get(rButton.getText()));
					break;
				}
			}
			break;

		case R.id.bottom_tv_price:
			for (int ix = 0; ix < radiogroup.getChildCount(); ix++) {
				RadioButton rButton = (RadioButton) radiogroup.getChildAt(ix);
				if (i1 == rButton.getId()) {

					// A mapped price value holds start and end separated by a comma; a value that
					// does not split into exactly two parts leaves both bounds unchanged.
					priceRange = encodeSpaces((String) EmojiTable.priceMap.get(rButton.getText())).split(",");

					if (priceRange.length == 2) {
						priceStart = priceRange[0];
						priceEnd = priceRange[1];
					}

					break;
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View view) {

		// A fresh Bundle is made for each click and filled only by the branches that start another
		// screen.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		default:
			break;
		case R.id.list_btn_sortkind:
			toggleMapList();
			break;

		case R.id.search_button:
			if ("美食".equals(type)) {
				if (categoryDialog == null) {
					categoryDialog = buildPageDialog();
				}
				categoryDialog.show();
			} else {
				bundle.putString("suggtype", "life");
				startActivityForResultNoAnim(LifeSearchActivity.class, bundle);
			}
			break;

		case R.id.filter_tv_ok:

			// OK copies the dialog's fields into the four filter preferences that buildUrl reads.
			if (filterDialog != null) {
				setPref("lifepopsort", sortType);
				setPref("lifepopdist", distance);
				setPref("lifepoppricefr", priceStart);
				setPref("lifepoppriceto", priceEnd);

				filterDialog.cancel();
			}

			// These calls run even when no dialog exists, so OK always triggers a fresh first-page
			// load.
			resetList();
			startLoadTask();
			break;

		case R.id.filter_tv_cancel:
			if (filterDialog != null) {
				filterDialog.cancel();
			}
			break;

		case R.id.list_btn_sort:
			// Does nothing until createFilterDialog has run; otherwise the checks are synced to
			// the stored preferences before the dialog is shown.
			if (filterDialog != null) {
				syncFilterChecks();
				filterDialog.show();
			}
			break;
		case R.id.Tv_opinator:
			bundle.putString("suggtype", "life");
			startActivityForResultNoAnim(LifeSearchActivity.class, bundle);
			break;
		case R.id.loadmoreRow:
			loadMore();
			break;

		case R.id.ll_mapinfo:
			// Opens the detail screen for the marker whose popup was tapped; markerOverlay must
			// already exist from showMapOverlays.
			HashMap itemMap = (HashMap) markerOverlay.getSelectedItem();
			AppHelper.getInstance().putShopExtras(bundle, itemMap);
			// Promotion data is looked up by the item's shop value and passed as a serialized
			// string; an item with no entry gets an empty string.
			if (promoteMap.containsKey(toStr(itemMap.get("shop")))) {
				bundle.putString(
						"promote",
						AppHelper
								.getInstance()
								.serializeToString(
										promoteMap.get(toStr(itemMap.get("shop")))));
			} else {
				bundle.putString("promote", "");
			}
			bundle.putString("rootname", rootName);
			bundle.putString("hdbar", "N");
			startActivityNoAnim(LifeItemDetailActivity.class, bundle);

			break;

		case R.id.llLoading:
			startLoadTask();
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.life_item_list);
		super.initMapActivity(GarvarioApp.mapManager);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));

		// Every extra is read through getExtras, so the starting intent must carry a Bundle, and
		// each value passes through encodeSpaces before use.
		type = encodeSpaces(getIntent().getExtras().getString("type"));
		searchWord = encodeSpaces(getIntent().getExtras().getString("searchwd"));

		String sdist = encodeSpaces(getIntent().getExtras()
				.getString("isDist"));
		// An isDist extra of N turns off distance filtering for this screen, which changes the
		// dialog layout, the URL and the condition text.
		if ("N".equals(sdist)) {

			distanceEnabled = false;
		}

		// A shop: marker anywhere in the search word flags a shop search, and the marker is then
		// removed from the word sent to the server.
		if (searchWord.indexOf("shop:") >= 0) {
			isShopSearch = Boolean.TRUE;
		}

		searchWord = searchWord.replace("shop:", "");
		subtype = encodeSpaces(getIntent().getExtras().getString("subtype"));
		distance = encodeSpaces(getIntent().getExtras().getString("dist"));

		isAddr = encodeSpaces(getIntent().getExtras().getString("isAddr"));

		// A distance passed in the intent overwrites the stored distance preference, so
		// loadFilterPrefs picks it up on the first buildUrl call.
		if (!"".equals(distance)) {
			AppHelper.getInstance().setStringPref("lifepopdist", distance);
		}

		searchLocation = encodeSpaces(getIntent().getExtras().getString(
				"searchloc"));
		mainImageName = encodeSpaces(getIntent().getExtras().getString(
				"mainimgname"));
		// The city defaults to 广州 when none is stored; rootName joins city, type and search word
		// to key the fetched data.
		cityName = AppHelper.getInstance().getStringPref("city", "广州");
		cacheKey = cityName + "hisLife1.1.3";
		rootName = "rt_life" + cityName + type + searchWord;
		listAdapter = new SpecialShopAdapter(GarvarioApp.instance.getApplicationContext());
		// Without a category, the title comes from the search location or the search word. With a
		// category, the start coordinates are also read from gxpos and gypos. Both paths start
		// locating through init.
		if (isCategoryEmpty()) {
			if (!searchLocation.equals("")) {
				actionBar.setTitle(decodeSpaces(searchLocation)
						+ "周边" + decodeSpaces(searchWord));
			} else {
				actionBar.setTitle(decodeSpaces(searchWord) + mainImageName);
			}
			init();
		} else {
			actionBar.setTitle(decodeSpaces(type) + mainImageName);
			posX = getPref("gxpos", "");
			posY = getPref("gypos", "");
			init();
		}
		actionBar.addAction(new ActionBarItemAction(this));
		actionBar.addAction(new LifeItemActionListener(this));

		// Stores currentPage, which is 1 at this point, so the first fetch requests page 1.
		AppHelper.getInstance().setIntPref("page", currentPage);
		initLoadingView();
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dialog is dismissed and signalChange reaches every registered load task before the
		// shared collections are dropped.
		if (filterDialog != null) {
			filterDialog.dismiss();
		}

		taskManager.signalChange();
		shopList = null;
		overlayItems = null;
		promoteMap = null;
		pageResult = "";

		mainHandler.removeCallbacks(locationPoller);

		// Stops location updates from the overlay created by showMapOverlays, if one exists.
		if (locationOverlay != null) {
			locationOverlay.disableMyLocation();
		}
	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i1,
			long l) {

		String str = adapterview.getItemAtPosition(i1).toString();
		switch (adapterview.getId()) {
		default:
			break;
		case R.id.list_spinner_category:

			// Only a change of position reloads; the spinner's initial selection at position 0
			// matches the default selectedPosition, so it does not trigger a load.
			if (selectedPosition != i1) {

				// The all-categories entry is sent as an empty subtype.
				if ("所有类别".equals(str))
					str = "";

				subtype = str;
				selectedCategoryView = (TextView) view;
				selectedCategoryView.setGravity(Gravity.CENTER);

				resetList();
				startLoadTask();
			}

			// Recorded after the check, so selecting the same position twice reloads only once.
			selectedPosition = i1;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Hides rather than dismisses, so the search button can show the same categoryDialog
		// instance again.
		if (categoryDialog != null) {
			categoryDialog.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reapplies the requested orientation on every resume.
		setRequestedOrientation(1);
	}

}
