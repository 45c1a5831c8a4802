/*
 * Lists the hotels that match the current city, dates and filters, either as a paged list or as
 * markers on a map. onCreate reads the criteria from intent extras. A location search then starts
 * locating, and any other search asks for the city's geocode, whose reply goes to
 * locationCallback. startListLoad runs a task that replaces the list, and startMoreLoad runs one
 * that loads a further page. Both are built around requestHotelData, which builds the query from
 * the fields, fetches it, and reads totals, page numbers and adjacent-search coordinates back from
 * DataCache. The "page" preference holds the page number to request and is shared across calls.
 * onResume reloads from scratch when the filter screen sets "hchanged" to "Y".
 */
package com.garvario.hotel;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.garvario.base.MyListView;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.FinishBackListener;
import com.garvario.util.GarvarioApp;
import com.garvario.util.MarkerOverlay;
import com.garvario.util.SimpleMarkerOverlay;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酒店列表
 */

public class HotelListActivity extends BaseActivity {
    TextView mapHeaderName;
    TextView mapHeaderAddress;
    ImageView mapHeaderImage;
    ProgressBar loadingProgress;
    View listFooterView;
    MyListView hotelListView;
    private AlertDialog sortDialog;
    private RelativeLayout loadingLayout6;
    private LinearLayout filterLayout;
    private MapView mapView;
    private LinearLayout mapHeaderLayout;
    Button sortButton;
    HotelListAdapter hotelAdapter;
    private TextView cityLabel;
    private TextView dateInLabel;
    private TextView filterSummary;
    private View listHeaderView;
    private Button filterButton;
    private com.garvario.service.HotelService dataManager = com.garvario.service.HotelService.getInstance();
    /**
     * Paired by index with sortValues: choice i in the sort dialog corresponds to value i.
     */
    final String[] sortNames = {"默认", "价格 从低到高", "评分 从高到低", "档次 从高到低"};
    final String[] sortValues = {"0", "1", "2", "3"};
    private String cityKey = "";
    private String checkInKey = "";
    private String checkOutKey = "";
    /**
     * Origin coordinates as decimal-degree strings; they stay empty until located, which init()
     * checks.
     */
    String originX = "";
    String originY = "";
    /**
     * Sent as the dist query parameter and also converted to the map zoom level in
     * drawMapOverlays.
     */
    String distanceKey = "0";
    private String starKey = "";
    private String priceFromKey = "";
    private String priceToKey = "";
    private String brandKey = "";
    private String zoneKey = "";
    /**
     * "Y" marks a location-based search; it selects distance as the default sort and lets the
     * filter screen offer distance.
     */
    String isLocationSort = "N";
    String sortKeyword = "";
    private String addressKey = "";
    private String checkInLabel = "";
    private String checkOutLabel = "";
    private String requestUrlResult = "";
    private String rootName = "";
    private String searchWord = "";
    String sortField = "";
    String sortType = "";
    private String priceRange = "";
    /**
     * Refreshed from every response in requestHotelData; when both adjacent coordinates are
     * non-empty, drawMapOverlays centres on them first.
     */
    String isAdjacent = "";
    String adjacentX = "";
    String adjacentY = "";
    /**
     * Second choice for the map centre, used when the adjacent coordinates are empty.
     */
    String lastX = "";
    String lastY = "";
    private int totalCount = 0;
    int pageCount = 0;
    int currentPage = 0;
    int mapZoomTimeout = 4000;
    int mapZoomDelay = 3000;
    private boolean isResumed = true;
    /**
     * True while the list is visible; toggleMapList flips it together with the visibility of the
     * map and the list.
     */
    boolean isListShown = true;
    boolean isListLoading = false;
    private MKSearch mapSearch = null;
    private MarkerOverlay mapOverlay = null;
    private MyLocationOverlay myLocationOverlay = null;
    private GeoPoint originPoint = null;
    private String logTag = "HotelListActivity";
    int loadCount = 0;
    /**
     * Copied from the "page" preference on each request; onCreate writes its initial 1 into that
     * preference.
     */
    int pageIndex2 = 1;
    private int lastSortIndex = -1;
    private int lastFilterIndex = -1;
    private int startIndex = 0;
    private int endIndex = 0;
    List hotelList = new ArrayList();
    private List overlayItems = new ArrayList();

    /**
     * listTask reloads the list from page one, while moreTask loads further pages.
     */
    private com.garvario.task.AsyncLoadTask listTask;
    private com.garvario.task.AsyncLoadTask moreTask;


    private StringBuffer headerBuffer = new StringBuffer("");
    private StringBuffer requestBuffer = new StringBuffer("");
    protected Handler uiHandler = new Handler();
    protected Handler locateHandler = new Handler();
    /**
     * Each started task is added as a listener here, and signalChange notifies them when a running
     * refresh is replaced and when the activity is destroyed.
     */
    protected com.garvario.task.TaskObservable requestTracker = new com.garvario.task.TaskObservable();
    /**
     * When true, requestHotelData starts a fresh hotelList instead of passing on the existing one.
     */
    private boolean isFirstLoad = true;
    private ActionBar actionBar = null;
    private com.garvario.task.TaskListener listCallback = new HotelListTaskListener(this);
    private com.garvario.task.TaskListener moreCallback = new PageLoadListener(this);
    Runnable cityLocateRunnable = new LocationPollRunnable(this);
    Runnable locateRunnable = new RetryLoadRunnable(this);
    private com.garvario.util.LocationCallback locationCallback = new HotelLocationCallback(this);
    private com.garvario.util.HotelInfoCallback overlayTapCallback = new HotelInfoBinder(this);


    /**
     * Reads the hotel's fields from TextViews inside the tapped row's first child and forwards
     * them under the keys HotelInfoActivity reads. The counts are converted to ints because that
     * screen reads them with getInt.
     */
    private void openHotelInfo(LinearLayout item) {
        Bundle bundle = new Bundle();
        TextView mapXPosText = (TextView) item.getChildAt(0).findViewById(R.id.xpos);
        TextView mapYPosText = (TextView) item.getChildAt(0).findViewById(R.id.ypos);
        TextView hotelPgIdText = (TextView) item.getChildAt(0).findViewById(R.id.itemid);
        TextView hotelNameText = (TextView) item.getChildAt(0).findViewById(R.id.title);
        TextView commentCountText = (TextView) item.getChildAt(0).findViewById(R.id.comcnt);
        TextView imageCountText = (TextView) item.getChildAt(0).findViewById(R.id.imgcnt);
        TextView baseNameText = (TextView) item.getChildAt(0).findViewById(R.id.basename);
        TextView lowestPriceText = (TextView) item.getChildAt(0).findViewById(R.id.haowmaprice);
        bundle.putString("hotelbxpos", mapXPosText.getText().toString());
        bundle.putString("hotelbypos", mapYPosText.getText().toString());
        bundle.putString("hcheckin", checkInKey);
        bundle.putString("hcheckout", checkOutKey);
        bundle.putString("hotelpgid", hotelPgIdText.getText().toString());
        bundle.putString("hotelname", hotelNameText.getText().toString());
        bundle.putInt("commcnt", AppHelper.getInstance().toInteger(commentCountText.getText().toString()));
        bundle.putInt("imgcnt", AppHelper.getInstance().toInteger(imageCountText.getText().toString()));
        bundle.putString("basename", baseNameText.getText().toString());
        bundle.putString("lowestprice", lowestPriceText.getText().toString());
        bundle.putString("rootname", rootName);
        startActivityNoAnim(HotelInfoActivity.class, bundle);
    }

    /**
     * True once originX has been filled in, meaning a start position is known.
     */
    final boolean init() {
        return !this.originX.equals("");
    }

    /**
     * Removes any pending copy before posting, so only one locateRunnable waits its 100 ms delay.
     */
    private void startLocating() {
        com.garvario.task.Notifier.create(1, this).showProgress(getString(R.string.prog_title), "正在定位，请稍候...");
        this.locateHandler.removeCallbacks(this.locateRunnable);
        this.locateHandler.postDelayed(this.locateRunnable, 100L);
    }

    /**
     * Rebuilds every map overlay: the hotel markers, the live location, and a single marker at the
     * chosen centre. The centre is taken from the adjacent-search coordinates, else from
     * lastX/lastY, else from the origin, and each pair is used only when both halves are
     * non-empty.
     */
    final void drawMapOverlays() {
        Map itemData = new HashMap();
        Drawable hotelMarker = getResources().getDrawable(R.drawable.poi_marker);
        Drawable currentMarker = getResources().getDrawable(R.drawable.smile);
        hotelMarker.setBounds(0, 0, hotelMarker.getIntrinsicWidth(), hotelMarker.getIntrinsicHeight());
        currentMarker.setBounds(0, 0, currentMarker.getIntrinsicWidth(), currentMarker.getIntrinsicHeight());

        // Clearing first keeps repeated calls from stacking duplicate overlays.
        this.mapView.getOverlays().clear();
        this.overlayItems = new ArrayList();

        //添加一个展示酒店列表的覆盖层
        this.mapOverlay = new MarkerOverlay( hotelMarker, this.hotelList, this.mapView, this.listHeaderView, this.overlayTapCallback );
        this.mapView.getOverlays().add( this.mapOverlay );

        //添加一个展示当前位置的覆盖层
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay.disableMyLocation();
        }
        this.myLocationOverlay = new MyLocationOverlay(this, mapView);
        this.myLocationOverlay.enableMyLocation();
        this.mapView.getOverlays().add(this.myLocationOverlay);

        this.mapView.getController().setZoom(AppHelper.getInstance().toInteger(this.distanceKey));
        if ((!"".equals(this.adjacentX)) && (!"".equals(this.adjacentY))) {
            // Degrees are scaled to the integer form GeoPoint takes, so "23.5" becomes 23500000.
            this.originPoint = new GeoPoint((int) (AppHelper.getInstance().toDouble(adjacentX) * 1E6D),
                    (int) (AppHelper.getInstance().toDouble(adjacentY) * 1E6D));
            itemData.put("mapxpos", adjacentX);
            itemData.put("mapypos", adjacentY);
        } else if ((!"".equals(this.lastX)) && (!"".equals(this.lastY))) {
            this.originPoint = new GeoPoint((int) (AppHelper.getInstance().toDouble(this.lastX) * 1E6D),
                    (int) (AppHelper.getInstance().toDouble(lastY) * 1E6D));
            itemData.put("mapxpos", this.lastX);
            itemData.put("mapypos", this.lastY);
        } else {
            this.originPoint = new GeoPoint((int) (AppHelper.getInstance().toDouble(originX) * 1E6D),
                    (int) (AppHelper.getInstance().toDouble(originY) * 1E6D));
            itemData.put("mapxpos", originX);
            itemData.put("mapypos", originY);
        }
        // The centre marker is a one-item list with an empty title, drawn with the smile icon.
        itemData.put("maptitle", "");
        this.overlayItems.add(itemData);
        this.mapView.getOverlays().add(new SimpleMarkerOverlay(currentMarker, this.overlayItems));
        this.mapView.getController().setCenter(this.originPoint);
    }

    /**
     * Switching to the map sets locateFlag to "N", and switching back to the list sets it to "Y".
     */
    final void toggleMapList() {
        if (this.isListShown) {
            this.mapView.setVisibility(View.VISIBLE);
            this.hotelListView.setVisibility(View.GONE);
            this.isListLoading = true;
            this.isListShown = false;
            this.locateFlag = "N";
        } else {
            this.mapView.setVisibility(View.GONE);
            this.hotelListView.setVisibility(View.VISIBLE);
            this.isListShown = true;
            this.locateFlag = "Y";
        }
    }

    /**
     * Reads the saved sort field and type, with defaults that depend on isLocationSort. A saved
     * "bdist" or "price" is always replaced by the default for the current mode. For example, a
     * city search with "bdist"/"0" saved ends with "price"/"1".
     */
    final void loadSortSettings() {
        this.sortField = AppHelper.getInstance().getStringPref("hotelsortfield", this.isLocationSort.equals("Y") ? "bdist" : "price");
        this.sortType = AppHelper.getInstance().getStringPref("hotelsorttype", this.isLocationSort.equals("Y") ? "0" : "1");

        if ((this.sortField.equals("bdist")) || (this.sortField.equals("price"))) {
            setDefaultSort();
        }
    }

    /**
     * Location searches sort by "bdist" with type "0"; all others sort by "price" with type "1".
     */
    final void setDefaultSort() {
        if (this.isLocationSort.equals("Y")) {
            this.sortField = "bdist";
            this.sortType = "0";
            return;
        }
        this.sortField = "price";
        this.sortType = "1";
    }

    private void initViews() {
        // rootName depends on cityKey, so onCreate must read the extras before calling this.
        this.rootName = ("rt_hotel" + this.cityKey);
        this.hotelAdapter = new HotelListAdapter(GarvarioApp.instance.getApplicationContext());
        this.listFooterView = getLayoutInflater().inflate(R.layout.list_load_pannel, null);
        this.loadingLayout6 = (RelativeLayout) this.listFooterView.findViewById(R.id.loading_layout_6);
        this.loadingProgress = (ProgressBar) this.listFooterView.findViewById(R.id.loading_progress);
        this.hotelListView = ((MyListView) findViewById(R.id.list_view_hotel));
        this.cityLabel = ((TextView) findViewById(R.id.city_label));
        this.dateInLabel = ((TextView) findViewById(R.id.datein_label));
        this.filterSummary = ((TextView) findViewById(R.id.filter_label));
        this.filterLayout = ((LinearLayout) findViewById(R.id.title_list_filter));
        this.sortButton = ((Button) findViewById(R.id.btn_sort));
        this.filterButton = ((Button) findViewById(R.id.btn_filter));
        this.sortButton.setText(getPref("hotelsortstr", "排序"));
        this.loadingLayout6.setOnClickListener(this);
        this.hotelListView.setOnItemClickListener(this);
        this.hotelListView.setOnItemLongClickListener(this);
        this.sortButton.setOnClickListener(this);
        this.filterButton.setOnClickListener(this);
        this.mapView = ((MapView) findViewById(R.id.map_view_hotel));
        this.mapView.setBuiltInZoomControls(true);
        this.mapView.setDrawOverlayWhenZooming(true);

        this.listHeaderView = getLayoutInflater().inflate(R.layout.hotel_map_header_item, null);
        this.mapHeaderName = ((TextView) this.listHeaderView.findViewById(R.id.map_header_name));
        this.mapHeaderAddress = ((TextView) this.listHeaderView.findViewById(R.id.map_header_address));
        this.mapHeaderImage = ((ImageView) this.listHeaderView.findViewById(R.id.map_header_picture));
        this.mapHeaderLayout = ((LinearLayout) this.listHeaderView.findViewById(R.id.layout_shop_list_item));

        // Width and height -2 mean WRAP_CONTENT and gravity 51 is TOP|LEFT, so the header sits in
        // the map's top-left corner; 8 (GONE) keeps it hidden until needed.
        this.mapView.addView(this.listHeaderView, new MapView.LayoutParams(-2, -2, null, 51));
        this.listHeaderView.setVisibility( 8 );

        this.mapHeaderLayout.setOnClickListener(this);
        this.hotelListView.setOnScrollListener(new HotelListScrollListener(this));
    }

    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(GarvarioApp.instance.getApplicationContext().getResources().getString(R.string.sort_option));
        // Preselects the index stored under "hotelSortDefValue", or 0 when none is stored.
        builder.setSingleChoiceItems(this.sortNames, getIntPref("hotelSortDefValue", 0),
                new SortDialogClickListener(this));
        builder.show();
    }

    /**
     * The title is the sort keyword, or the stored city when the keyword is empty, followed by the
     * hotel suffix; a non-empty search history replaces it. headerBuffer is emptied and refilled
     * with the price label plus the stored star and distance filters, with commas turned into
     * spaces.
     */
    final void updateTitleAndFilter() {
        this.isListLoading = true;
        this.actionBar.setTitle(new StringBuilder(String.valueOf("".equals(this.sortKeyword) ? getPref("hcity", "广州") : this.sortKeyword)).append("酒店").toString());

        if (!AppHelper.getInstance().getSearchHistory().equals(""))
        {
        	actionBar.setTitle(AppHelper.getInstance().getSearchHistory());
        }
        this.cityLabel.setText(this.checkInLabel);
        this.dateInLabel.setText(this.checkOutLabel);
        this.headerBuffer.delete(0, this.headerBuffer.length());
        this.headerBuffer.append("筛选：");
        this.headerBuffer.append(GarvarioApp.priceLabel).append(" ");
        this.headerBuffer.append(AppHelper.getInstance().getStringPref("hkeystar", "").replaceAll(",", " ")).append(" ");
        this.headerBuffer.append(AppHelper.getInstance().getStringPref("hkeydist", "").replaceAll(",", " ")).append(" ");

        this.filterSummary.setText(this.headerBuffer.toString());
    }

    /**
     * The footer is removed only when pageCount exceeds 1, and the "page" preference goes back to
     * 1 so the next request asks for the first page.
     */
    private void resetPagination() {
        if (this.pageCount > 1) {
            this.hotelListView.removeFooterView(this.listFooterView);
        }
        this.startIndex = 0;
        this.endIndex = 0;
        this.hotelList = new ArrayList();
        AppHelper.getInstance().setIntPref("page", 1);
    }

    final void startListLoad() {
        // A refresh that is still running is signalled through the tracker and dropped, and
        // pagination is reset with isFirstLoad set, so the new task starts the list afresh.
        if ((this.listTask != null) && (this.listTask.getStatus() == AsyncTask.Status.RUNNING)) {
            this.requestTracker.signalChange();
            this.listTask = null;
            resetPagination();
            this.isFirstLoad = true;
        }

        this.listTask = new HotelListRefreshTask(this);
        this.listTask.setTaskListener(this.listCallback);
        this.listTask.execute(new com.garvario.task.RequestParams[0]);
        this.requestTracker.addListener(this.listTask);
    }

    final void startMoreLoad() {
        // Nothing starts while an earlier page load is still running, so repeated taps on the
        // footer cannot overlap. isFirstLoad goes false so requestHotelData keeps the existing
        // list.
        if ((this.moreTask == null) || (this.moreTask.getStatus() != AsyncTask.Status.RUNNING)) {
            this.isFirstLoad = false;
            this.loadingProgress.setVisibility(View.VISIBLE);

            this.moreTask = new HotelListLoadTask(this);
            this.moreTask.setTaskListener(this.moreCallback);
            this.moreTask.execute(new com.garvario.task.RequestParams[0]);
            this.requestTracker.addListener(this.moreTask);
        }
    }

    final void requestHotelData() {
        this.pageIndex2 = AppHelper.getInstance().getIntPref("page", 1);

        this.requestBuffer.delete(0, this.requestBuffer.length());
        // "sa" is empty for page 1 and "next" for later pages, so page 3 sends sa=next together
        // with ppage=3.
        this.requestBuffer.append(new StringBuilder("http://www.hotels.example/mobhotel.html?city=")
                .append(encodeSpaces(this.cityKey))
                .append("&isadj=").append(encodeSpaces(this.isAdjacent)) //经纬度是否附近搜索的sign
                .append("&isAddr=").append(encodeSpaces(this.addressKey))
                .append("&checkin=").append(encodeSpaces(this.checkInKey))
                .append("&checkout=").append(encodeSpaces(this.checkOutKey))
                .append("&searchword=").append(encodeSpaces(this.searchWord))
                .append("&sa=").append((pageIndex2 <= 1) ? "" : "next").toString());

        this.requestBuffer.append(new StringBuilder("&xpos=").append(encodeSpaces(this.originX))
                .append("&ypos=").append(encodeSpaces(this.originY))
                .append("&dist=").append(encodeSpaces(this.distanceKey))
                .append("&star=").append(encodeSpaces(this.starKey))
                .append("&pricefrom=").append(encodeSpaces(this.priceFromKey))
        		.append("&priceto=").append(encodeSpaces(this.priceToKey))
        		.append("&brand=").append(encodeSpaces(this.brandKey))
                .append("&bzzone=").append(encodeSpaces(this.zoneKey))
                .append("&sortfield=").append(encodeSpaces(this.sortField))
                .append("&sorttype=").append(encodeSpaces(this.sortType))
                .append("&ppage=").append(this.pageIndex2).toString());

        // The fetched result string is also the key for every DataCache lookup below.
        this.requestUrlResult = ((String) loadImageRef(this.rootName, this.requestBuffer.toString(), true).get());
        if (this.isFirstLoad) {
            this.hotelList = new ArrayList();
        }

        // Receives either the fresh list from a first load or the existing one from a page load.
        this.dataManager.loadNearbyHotels(this.requestUrlResult, this.hotelList, this.searchWord, this.cityKey);
        // Totals and page numbers come back as strings and are converted with toInteger.
        this.totalCount = AppHelper.getInstance().toInteger(
                DataCache.getInstance().getValue(this.requestUrlResult, "maincnt"));
        this.pageCount = AppHelper.getInstance().toInteger(
                DataCache.getInstance().getValue(this.requestUrlResult, "ppagecount"));
        this.currentPage = AppHelper.getInstance().toInteger(
                DataCache.getInstance().getValue(this.requestUrlResult, "ppage"));
        // These replace the previous adjacency values, and drawMapOverlays uses them to choose the
        // centre.
        this.isAdjacent = AppHelper.getInstance()
                .toTrimmedString(DataCache.getInstance().getValue(this.requestUrlResult, "isadj"));
        this.adjacentX = AppHelper.getInstance().toTrimmedString(
                DataCache.getInstance().getValue(this.requestUrlResult, "adjxpos"));
        this.adjacentY = AppHelper.getInstance().toTrimmedString(
                DataCache.getInstance().getValue(this.requestUrlResult, "adjypos"));
    }

    final void refreshAdapter() {
        this.hotelAdapter.setItems(this.hotelList);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.loading_layout_6:
                startMoreLoad();
                break;
            case R.id.button_map:
                toggleMapList();
                break;
            // 重新加载列表
            case R.id.llLoading:
                startListLoad();
                break;
            case R.id.layout_shop_list_item:
                // A tap on the map header opens whichever hotel the marker overlay has selected.
                HashMap item = (HashMap) this.mapOverlay.getSelectedItem();
                AppHelper.getInstance().putHotelExtras(bundle, item);
                bundle.putString("hcheckin", this.checkInKey);
                bundle.putString("hcheckout", this.checkOutKey);
                bundle.putString("rootname", this.rootName);

                startActivityNoAnim(HotelInfoActivity.class, bundle);
                break;
            case R.id.btn_sort:
                showSortDialog();
                break;
            case R.id.btn_filter:
                // Flags for the filter screen: keywords are always allowed, and distance is
                // offered only for location searches.
                bundle.putString("type", "base");
                bundle.putString("isneedflag", "Y");
                if (this.isLocationSort.equals("Y")) {
                    bundle.putString("isdist", "Y");
                }
                bundle.putString("iskw", "Y");
                startActivityNoAnim(HotelFilterActivity.class, bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_list);
        
	    super.initMapActivity(GarvarioApp.mapManager);
	    actionBar=(ActionBar)findViewById(R.id.actionbar);
        actionBar.setHomeAction(new FinishBackListener(this));
        actionBar.addAction(new HotelListButtonAction(this));

        // Every extra passes through encodeSpaces before it is stored, because the same fields are
        // used to build the query.
        this.cityKey = encodeSpaces(getIntent().getExtras().getString("hcity"));
        this.searchWord = encodeSpaces(getIntent().getExtras().getString("searchwd"));
        this.checkInKey = encodeSpaces(getIntent().getExtras().getString("hcheckin"));
        this.checkOutKey = encodeSpaces(getIntent().getExtras().getString("hcheckout"));
        this.checkInLabel = AppHelper.getInstance().substringFrom(this.checkInKey, 5);
        this.checkOutLabel = AppHelper.getInstance().substringFrom(this.checkOutKey, 5);
        this.brandKey = encodeSpaces(getIntent().getExtras().getString("hbrand"));
        this.zoneKey = encodeSpaces(getIntent().getExtras().getString("hbzzone"));
        this.starKey = encodeSpaces(getIntent().getExtras().getString("hstar"));
        this.priceFromKey = encodeSpaces(getIntent().getExtras().getString("hpricefrom"));
		this.priceToKey = encodeSpaces(getIntent().getExtras().getString("hpriceto"));
        this.distanceKey = encodeSpaces(getIntent().getExtras().getString("hdist"));
        this.isLocationSort = encodeSpaces(getIntent().getExtras().getString("hloc"));
        this.addressKey = encodeSpaces(getIntent().getExtras().getString("isAddr"));
        // Must come after hloc is read, since the default sort depends on isLocationSort.
        loadSortSettings();
        AppHelper.getInstance().setIntPref("page", this.pageIndex2);
        initLoadingView();
        initViews();
        //如果是酒店LBS搜索
        if (this.isLocationSort.equals("Y")) {
            startLocating();
            this.uiHandler.removeCallbacks(this.cityLocateRunnable);
            this.uiHandler.postDelayed(this.cityLocateRunnable, 100L);
            return;
        }

        com.garvario.task.Notifier.create(1, this).showProgress(getString(R.string.prog_title), "正在定位城市，请稍候...");
        // The geocoder reply for the city goes to locationCallback, which carries on with loading.
        com.garvario.util.HistorySync.getInstance().request(AppHelper.getInstance().getGeocoderUrl(this.cityKey), this.locationCallback);
    }

    @Override
    protected void onDestroy() {
        // Tasks are signalled, the pending city-locate runnable is dropped, and location updates
        // are stopped, so no further work runs after destruction.
        super.onDestroy();
        if (this.sortDialog != null) {
            this.sortDialog.dismiss();
        }
        this.overlayItems = null;
        this.hotelList = null;
        this.requestUrlResult = "";
        this.locateFlag = "Y";
        this.requestTracker.signalChange();
        this.uiHandler.removeCallbacks(this.cityLocateRunnable);
        if (this.myLocationOverlay != null) {
            this.myLocationOverlay.disableMyLocation();
            this.myLocationOverlay = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinearLayout listItem = (LinearLayout) view;
        // Only taps on the hotel list open the detail screen.
        switch (parent.getId()) {
            case R.id.list_view_hotel:
                openHotelInfo(listItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
	    	
        // If the stored city differs from a non-empty cityKey, the stored one is adopted and
        // paging restarts at page 1.
        if ((this.cityKey.equals("")) || (this.cityKey.equals(getPref("hcity", "广州")))) {
        } else {
            this.cityKey = getPref("hcity", "广州");
            AppHelper.getInstance().setIntPref("page", 1);
        }

        // The adapter is given the list again only when preference "1" has changed since the last
        // resume.
        if (this.isResumed != AppHelper.getInstance().getBoolPref("1", true)) {
            this.hotelAdapter.setItems(this.hotelList);
        }
        this.isResumed = AppHelper.getInstance().getBoolPref("1", true);
        
        // The filter screen reports changes through "hchanged". Each filter is rebuilt from
        // preferences with commas turned into spaces and then converted to codes, and the flag is
        // cleared so this runs once per change.
        if ("Y".equals(getPref("hchanged", "N"))) {
            // The two brand preferences are joined with no separator between them.
            this.brandKey = new StringBuilder(String.valueOf(AppHelper.getInstance().getStringPref("hkeybrand", "").replaceAll(",", " ")))
                    .append(AppHelper.getInstance().getStringPref("hkeyhbrand", "").replaceAll(",", " ")).toString();
            this.zoneKey = AppHelper.getInstance().getStringPref("hkeybzzone", "").replaceAll(",", " ");
            this.priceRange = AppHelper.getInstance().getStringPref("hkeyprice", "").replaceAll(",", " ");
            this.starKey = AppHelper.getInstance().getStringPref("hkeystar", "").replaceAll(",", " ");
            this.distanceKey = AppHelper.getInstance().getStringPref("hkeydist", "").replaceAll(",", " ");
            this.searchWord = AppHelper.getInstance().getStringPref("hsearchwd", "").replaceAll(",", " ");
            // The converted distance code also sets the map zoom in drawMapOverlays.
            this.distanceKey = AppHelper.getInstance().distanceToCode(this.distanceKey.trim());
            this.zoneKey = AppHelper.getInstance().normalizeDistrict(this.zoneKey.trim());
            this.starKey = AppHelper.getInstance().starLevelToCode(this.starKey.trim());

            AppHelper.getInstance().setStringPref("hchanged", "N");
            
            // A minimum of 0 is sent as 1, and a maximum of 1000 is sent as 10000. For example, 0
            // and 1000 give pricefrom 1 and priceto 10000, while 200 and 600 pass through
            // unchanged.
            this.priceFromKey = String.valueOf((GarvarioApp.minPrice != 0) ? GarvarioApp.minPrice : 1);
    		this.priceToKey = String.valueOf((GarvarioApp.maxPrice == 1000) ? 10000 : GarvarioApp.maxPrice);
            // Pagination is reset and the footer removed before the full reload starts.
            resetPagination();
            this.hotelListView.removeFooterView(listFooterView);
            startListLoad();
        }
    }
}
