/*
 * Loads one item's images page by page and lays them out in a two-column waterfall list, choosing
 * the item by the "type" intent extra. onCreate finds waterfallList before initViews configures
 * it, then init starts the first load. ImageWaterfallLoadTask and ImageWaterfallMoreTask, together
 * with the listeners from the constructor, call back into fetchPage, parseResult and
 * refreshAdapter over the shared page, pageContent, items and mapItems. initColumns sets each
 * column to half the screen width and passes it to the adapter through DisplayOptions. Reaching
 * the last item starts a load-more while currentPage differs from pageCount, and a tap opens a
 * gallery popup over mapItems.
 */
package com.tools.garvario;

import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cache.ImageCache;

import com.garvario.R;
import com.garvario.base.BaseGallery;
import com.garvario.base.DisplayOptions;
import com.garvario.base.GalleryImageAdapter;
import com.garvario.destticket.TicketImageAdapter;
import com.garvario.service.DestTicketService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageActivity2 extends BaseActivity implements com.huewu.pla.lib.internal.PLA_AbsListView.OnScrollListener,
															com.huewu.pla.lib.internal.PLA_AdapterView.OnItemClickListener{

	/**
	 * First-load task; init signals taskManager and replaces it if it is still running.
	 */
	private AsyncLoadTask loadTask;
	
	/**
	 * Load-more task; refresh creates a new one only when none is running, so fast scrolling at
	 * the list end does not stack requests.
	 */
	private AsyncLoadTask refreshTask;
	
	private BaseGallery gallery;

	ProgressBar progressBar18;
	
	RelativeLayout refreshLayout;
	
	TicketImageAdapter waterfallAdapter;
	
	private DestTicketService imageStore = DestTicketService.getInstance();
	
	private final String[] menuItems3 = {"发送图片给微信好友","保存图片"};
	
	/**
	 * Last response text, read by parseResult for the image list and for the maincnt, ppagecount
	 * and ppage values.
	 */
	String pageContent  = "";
	
	private String city = "";
	
	private String date = "";
	
	private String movieId = "";
	
	/**
	 * Key passed to loadImageRef: itemId + "img" + the rootname extra, set in onCreate.
	 */
	String cacheKey = "";
	
	private String modType = "";
	
	private String uid = "";
	
	private String hotelId = "";
	
	private String itemId = ""; //电影ID、景点ID、酒店ID
	
	private int loadedCount = 0;
	
	private int previousCount = 0;
	
	/**
	 * Overwritten from the "page" preference at each fetchPage.
	 */
	int page = 1;
	
	private int mainCount = 0; //获取的总条数
	
	private int pageCount = 0; //总页数
	
	private int currentPage = 0; //当前页
	
	public final String tag = "InfoActivity";
	
	/**
	 * Parsed image entries for the waterfall adapter; mapItems holds them again as Maps for the
	 * gallery.
	 */
	List items = new ArrayList();
	
	List mapItems = new ArrayList();
	
	/**
	 * Shared by every fetch method, each of which clears it before building its URL.
	 */
	StringBuffer urlBuilder = new StringBuffer("");
	
	protected TaskObservable taskManager  = new TaskObservable();
	
	private BitmapDiskCache imageLoader = new BitmapDiskCache(GarvarioApp.instance.getApplicationContext());
	
	private View loadingView6;
	
    /**
     * Assigned in onCreate before initViews, which needs it non-null.
     */
    private MultiColumnListView waterfallList = null;

	/**
	 * Half the screen width in pixels, set by initColumns.
	 */
	private int columnWidth;

	private DisplayMetrics metrics;

	private AssetManager assets;
	
	private int itemWidth = 0;
	
	private DisplayOptions waterfallHelper = null;
	
	private TaskListener loadListener;
	
	private TaskListener refreshListener;
	
	LoadCallback clickListener;

	/**
	 * Listeners are created with the activity, so they are ready before init attaches
	 * loadListener.
	 */
	public ImageActivity2() {
		loadListener = new ImageWaterfallLoadListener(this);
		refreshListener = new ImageLoadListener(this);
		clickListener = new ImageDataCallback(this);
	}
	
	/**
	 * If a load is still running, taskManager is signalled and the old task dropped; a new
	 * ImageWaterfallLoadTask is then executed with no parameters and registered.
	 */
	private void init(){
		if(loadTask != null && loadTask.getStatus()  == AsyncTask.Status.RUNNING){
			taskManager.signalChange();
			loadTask = null;
		}
		
		loadTask = new ImageWaterfallLoadTask(this);
		loadTask.setTaskListener(loadListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}
	
	/**
	 * onScroll calls this on every scroll event at the list end, so this running check is what
	 * keeps load-more to one task at a time.
	 */
	private void refresh(){
		if(refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING){
			progressBar18.setVisibility(View.VISIBLE);
			refreshTask = new ImageWaterfallMoreTask(this);
			refreshTask.setTaskListener(refreshListener);
			refreshTask.execute(new RequestParams[0]);
			taskManager.addListener(refreshTask);
		}
	}
	
	/**
	 * Dispatches on modType; unknown types fetch nothing.
	 */
	final void fetchPage(){
		// initViews sets this preference to 1, so each activity starts at page 1.
		page = AppHelper.getInstance().getIntPref("page", 1);
		if(modType.equals("modMovie")){
			fetchMoviePage();
		} else if(modType.equals("modTicket")){
			fetchTicketPage();
		} else if(modType.equals("modHotel")){
			fetchHotelPage();
		} else if(modType.equals("modLife")){
			fetchLifePage();
		} else if(modType.equals("modAct")){
			fetchActivityPage();
		}
	}
	
	/**
	 * Builds the two-entry long-press menu, using the parent activity as context when embedded.
	 */
	final void showCityChangeDialog(final String fileName){
        AlertDialog.Builder builder=new AlertDialog.Builder(getParent()==null?this:getParent());
        builder.setItems(menuItems3, new ImageDialogClickListener(this,fileName));
        builder.show();
	}
	
	/**
	 * Every recognised type calls the same getImageList, and the three counters come from
	 * pageContent via toInteger. mapItems is rebuilt by casting each entry to Map, which throws
	 * ClassCastException for any entry that is not a Map. onScroll compares pageCount with
	 * currentPage to decide whether more pages remain.
	 */
	final void parseResult(){
		if(modType.equals("modMovie")){
			imageStore.getImageList(pageContent,items);
		} else if(modType.equals("modTicket")){
			imageStore.getImageList(pageContent,items);
		} else if(modType.equals("modHotel")){
			imageStore.getImageList(pageContent,items);
		} else if(modType.equals("modLife") || modType.equals("modAct")){
			imageStore.getImageList(pageContent,items);
		}
		mainCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(pageContent, "maincnt"));
		pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(pageContent, "ppagecount"));
		currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(pageContent, "ppage"));
		mapItems = new ArrayList();
		for(int i = 0;i<items.size();i++){
			Map item = (Map)items.get(i);
			mapItems.add(item);
		}
	}
	
	/**
	 * Resolves imgName to its file in the image cache; a missing file shows a toast with the path,
	 * otherwise saveScaledFile is called with 100 and a success toast appears only for a non-empty
	 * returned path.
	 */
	final void fileExists(String imgName) {
		String path = ImageCache.getCacheDir() +ImageCache.getFileName(imgName);
		File f = new File(path);
		if (!f.exists()) { 
		     this.showToast("文件不存在"+" path = "+path); 
		     return; 
		   } 
		String fPath = imageLoader.saveScaledFile(f,100);
		if(!fPath.equals("")){
			showToast("保存成功");
		}
	}
	
	private void fetchActivityPage(){
		urlBuilder.delete(0,urlBuilder.length());
		// "sa" is empty when page is 1 or less and "next" otherwise, so page 2 sends
		// ppage=2&sa=next; activity ids get the "aci_" prefix.
		urlBuilder.append("http://www.picgallery.example/mobimg.html?uniqueid=").append("aci_"+uid+"&ppage="+page+"&sa="+(page <= 1 ? "":"next"));
		pageContent =  (String)this.loadImageRef(cacheKey, urlBuilder.toString(), true).get();
		parseResult();
	}
	
	private void fetchHotelPage(){
		urlBuilder.delete(0,urlBuilder.length());
		// Hotel ids get the "hi_" prefix.
		urlBuilder.append("http://www.picgallery.example/mobimg.html?uniqueid=").append("hi_"+hotelId+"&ppage="+page+"&sa="+(page <= 1 ? "":"next"));
		pageContent =  (String)this.loadImageRef(cacheKey, urlBuilder.toString(), true).get();
		parseResult();
	}
	
	private void fetchMoviePage(){
		urlBuilder.delete(0,urlBuilder.length());
		// Movie ids get the "mvi_" prefix.
		urlBuilder.append("http://www.picgallery.example/mobimg.html?uniqueid=").append("mvi_"+movieId+"&ppage="+page+"&sa="+(page <= 1 ? "":"next"));
		pageContent =  (String)this.loadImageRef(cacheKey, urlBuilder.toString(), true).get();
		parseResult();
	}
	
	private void fetchTicketPage(){
		urlBuilder.delete(0,urlBuilder.length());
		// Ticket ids are sent without a prefix.
		urlBuilder.append("http://www.picgallery.example/mobimg.html?uniqueid=").append(uid+"&ppage="+page+"&sa="+(page <= 1 ? "":"next"));
		pageContent =  (String)this.loadImageRef(cacheKey, urlBuilder.toString(), true).get();
		parseResult();
	}
	
	private void fetchLifePage(){
		urlBuilder.delete(0,urlBuilder.length());
		// Life pages use their own page path, with uid unprefixed.
		urlBuilder.append("http://www.picgallery.example/moblifeimg.html?uniqueid=").append(uid+"&ppage="+page+"&sa="+(page <= 1 ? "":"next"));
		pageContent =  (String)this.loadImageRef(cacheKey, urlBuilder.toString(), true).get();
		parseResult();
	}
	
    /**
     * Resets the page preference, binds views and adapter, registers item-click, scroll and
     * load-more handlers, then sets up the column width.
     */
    private void initViews(){
    	AppHelper.getInstance().setIntPref("page",1);
	    loadingView6 = this.getLayoutInflater().inflate(R.layout.loadingview, null);
	    refreshLayout = (RelativeLayout) findViewById(R.id.loadmorelayout16);
		progressBar18 = (ProgressBar)findViewById(R.id.pg_detail);
	    waterfallAdapter = new TicketImageAdapter(GarvarioApp.instance.getApplicationContext());
	    waterfallList.setAdapter(waterfallAdapter);
	    waterfallList.setOnItemClickListener(this);
	    waterfallList.setOnScrollListener(this);
	    refreshLayout.setOnClickListener(this);
	    initColumns();
    }
    
	private void initColumns() {//初始化 双列
		// 计算每一列图片的宽
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// widthPixels is an int, so this is integer division: a 1080-pixel screen gives 540-pixel
		// columns, and 1081 also gives 540.
		columnWidth = (int) (metrics.widthPixels / 2);
		// 图片显示属性
		waterfallHelper = new DisplayOptions();
		waterfallHelper.setAssets(assets);
		waterfallHelper.setColumnWidth(columnWidth);
	}
    
    final void refreshAdapter(){
    	// Hands the adapter the items together with the column options from initColumns.
    	waterfallAdapter.setItemsWithOptions(items,waterfallHelper);
	}
	
	/**
	 * Opens the gallery popup at the tapped position over mapItems, anchored to the back button;
	 * positions match the list only while mapItems mirrors items.
	 */
	public void showGallery(int selection){
		View layout = getLayoutInflater().inflate(R.layout.image_show, null);
		gallery = (BaseGallery) layout.findViewById(R.id.image_galley);
		gallery.setActivity(this);
		GalleryImageAdapter galleryAdapter = new GalleryImageAdapter(GarvarioApp.instance.getApplicationContext());
		galleryAdapter.setItems(mapItems);
		gallery.setAdapter(galleryAdapter);
		gallery.setSelection(selection);
		gallery.setOnItemLongClickListener(new ImageItemLongClickListener(this));
		showPopup(layout, findViewById(R.id.btn_back));
	}
	
	@Override
	public void onClick(View v) {
		// A load-more tap runs refresh; the refresh button reruns init for the first page.
		switch(v.getId()){
			case R.id.loadmorelayout16:
			     refresh();
				break;
			case R.id.btn_refresh:
				//获取数据
				init();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.image_ls);
		ActionBar titleBar = (ActionBar)this.findViewById(R.id.actionbar2);
		titleBar.setTitle("图片");
		titleBar.setHomeAction(new BackClickListener(this));
		// Must come before initViews, which sets the adapter on this list.
		waterfallList = (MultiColumnListView) findViewById(R.id.waterfall_list);
		modType = AppHelper.getInstance().toTrimmedString(getIntent().getExtras()
				.getString("type"));
		// Each type reads its own id extras; life and activity leave itemId empty.
		if(modType.equals("modMovie")){
			city = encodeSpaces(getIntent().getExtras().getString("city"));
			movieId = encodeSpaces(getIntent().getExtras().getString("movieid"));
			date = encodeSpaces(getIntent().getExtras().getString("date"));
			itemId = movieId;
		} else if(modType.equals("modTicket")){
			uid = encodeSpaces(getIntent().getExtras().getString("sceneryid"));
			itemId = uid;
		} else if(modType.equals("modHotel")){
			hotelId = encodeSpaces(getIntent().getExtras().getString("hotelpgid"));
			itemId = hotelId;
		} else if(modType.equals("modLife")){
			uid = encodeSpaces(getIntent().getExtras().getString("uid"));
		} else if(modType.equals("modAct")){
			uid = encodeSpaces(getIntent().getExtras().getString("uid"));
		}
		// itemId "7" and rootname "x" give "7imgx"; for life and activity the key is "imgx".
		cacheKey = itemId +"img"+ AppHelper.getInstance().toTrimmedString(getIntent().getExtras()
				.getString("rootname"));
		initLoadingView();
		initViews();
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Signals all registered tasks, then releases the page text and both lists.
		taskManager.signalChange();
		pageContent = "";
		items = null;
		mapItems = null;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skips the all-zero call made before the list has any content.
		if(!(firstVisibleItem==0 && visibleItemCount==0 && totalItemCount==0)){
			// True when the last item is visible, for example first 10 + visible 6 = total 16.
			if(firstVisibleItem+visibleItemCount==totalItemCount){
				//加载更多下一页数据
				if(pageCount != currentPage){
					refreshLayout.setVisibility(View.VISIBLE);
					refresh();
				} 
				
			} else {
				// Hides the load-more layout whenever the end of the list is out of view.
				refreshLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Only the waterfall list opens the gallery.
		switch (parent.getId()) {
		case R.id.waterfall_list:
			showGallery(position);
			break;
		default:
			break;
		}
	}
}
