/*
 * Shows a grid of images for one movie, ticket, hotel, life or activity item, chosen by the "type"
 * intent extra. onCreate reads the extras into the id fields and cacheKey, then init starts a load
 * task. The tasks and listeners built in the constructor receive this activity and call back into
 * fetchPage, parseResult and refreshAdapter, which share page, pageContent, items and mapItems.
 * Tapping a grid cell opens a gallery popup over mapItems, and its long-click leads on to
 * showCityChangeDialog and fileExists.
 */
package com.tools.garvario;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cache.ImageCache;

import com.garvario.R;
import com.garvario.base.BaseGallery;
import com.garvario.base.GalleryImageAdapter;
import com.garvario.destticket.TicketImageAdapter;
import com.garvario.service.DataStore;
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
import com.markupartist.android.widget.ActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageActivity extends BaseActivity implements  
AbsListView.OnScrollListener{

	/**
	 * Task for the first load; init replaces it, signalling taskManager first if it is still
	 * running.
	 */
	private AsyncLoadTask loadTask;
	
	/**
	 * Task for loading more; refresh starts a new one only when this is null or not running, so
	 * repeated taps do not stack requests.
	 */
	private AsyncLoadTask refreshTask;
	
	private BaseGallery gallery;
	
	private GridView gridView;

	ProgressBar progressBar17;
	
	RelativeLayout refreshLayout;
	
	TicketImageAdapter gridAdapter;
	
	private DataStore imageStore = DataStore.getInstance();
	
	private DestTicketService imageRepository = DestTicketService.getInstance();
	
	/**
	 * Entries of the long-press menu built in showCityChangeDialog and handled by
	 * ImageGridDialogClickListener.
	 */
	private final String[] menuItems2 = {"发送图片给微信好友","保存图片"};
	
	/**
	 * Raw response of the last fetch; parseResult reads both the image list and the maincnt,
	 * ppagecount and ppage values from it.
	 */
	String pageContent  = "";
	
	private String city = "";
	
	private String date = "";
	
	private String movieId = "";
	
	/**
	 * Key passed to loadImageRef, built in onCreate as itemId + "img" + the rootname extra.
	 */
	String cacheKey = "";
	
	private String modType = "";
	
	private String uid = "";
	
	private String hotelId = "";
	
	private String itemId = ""; //电影ID、景点ID、酒店ID
	
	private int loadedCount = 0;
	
	private int previousCount = 0;
	
	/**
	 * Overwritten from the "page" preference on every fetchPage, so the preference rather than
	 * this field decides which page is requested.
	 */
	int page = 1;
	
	private int mainCount = 0; //获取的总条数
	
	int pageCount = 0; //总页数
	
	int currentPage = 0; //当前页
	
	public final String tag = "InfoActivity";
	
	/**
	 * Image entries parsed from pageContent and handed to the grid adapter; mapItems holds the
	 * same entries cast to Map for the gallery.
	 */
	List items = new ArrayList();
	
	List mapItems = new ArrayList();
	
	/**
	 * Reused for every request URL; each fetch method clears it first so no earlier URL text
	 * remains.
	 */
	StringBuffer urlBuilder = new StringBuffer("");
	
	/**
	 * Collects every task started here so init and onDestroy can signal them together.
	 */
	protected TaskObservable taskManager  = new TaskObservable();
	
	private BitmapDiskCache imageLoader = new BitmapDiskCache(GarvarioApp.instance.getApplicationContext());
	
	private TaskListener loadListener;
	
	private TaskListener refreshListener;
	
	LoadCallback clickListener;

	/**
	 * Listeners are built with the activity, so they exist before init attaches loadListener to
	 * the first task.
	 */
	public ImageActivity() {
		loadListener = new ImageGridLoadListener(this);
		refreshListener = new ImageGridMoreListener(this);
		clickListener = new ImageGridDataCallback(this);
	}
	
	/**
	 * If the previous load task is still running, taskManager is signalled and the reference
	 * dropped; a new ImageLoadTask is then executed with no parameters and registered with
	 * taskManager.
	 */
	private void init(){
		if(loadTask != null && loadTask.getStatus()  == AsyncTask.Status.RUNNING){
			taskManager.signalChange();
			loadTask = null;
		}
		
		loadTask = new ImageLoadTask(this);
		loadTask.setTaskListener(loadListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}
	
	/**
	 * Shows the progress bar and starts an ImageGridMoreTask only when no refresh task is running;
	 * otherwise the call does nothing.
	 */
	final void refresh(){
		if(refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING){
			progressBar17.setVisibility(View.VISIBLE);
			refreshTask = new ImageGridMoreTask(this);
			refreshTask.setTaskListener(refreshListener);
			refreshTask.execute(new RequestParams[0]);
			taskManager.addListener(refreshTask);
		}
	}
	
	/**
	 * Dispatches on modType; an unrecognised type fetches nothing and leaves pageContent and items
	 * as they were.
	 */
	final void fetchPage(){
		// initViews resets this preference to 1, so each activity starts at page 1.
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
	 * The dialog uses the parent activity as context when this activity is embedded in one.
	 */
	final void showCityChangeDialog(final String fileName){
        AlertDialog.Builder builder=new AlertDialog.Builder(getParent()==null?this:getParent());
        builder.setItems(menuItems2, new  ImageGridDialogClickListener(this,fileName));
        builder.show();
	}
	
	/**
	 * Each recognised type parses through the same getImageList call. The counters are then read
	 * via toInteger, and mapItems is rebuilt by casting each entry to Map, so an entry that is not
	 * a Map throws ClassCastException.
	 */
	final void parseResult(){
		if(modType.equals("modMovie")){
			imageRepository.getImageList(pageContent,items);
		} else if(modType.equals("modTicket")){
			imageRepository.getImageList(pageContent,items);
		} else if(modType.equals("modHotel")){
			imageRepository.getImageList(pageContent,items);
		} else if(modType.equals("modLife") || modType.equals("modAct")){
			imageRepository.getImageList(pageContent,items);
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
		// "sa" is empty when page is 1 or less and "next" otherwise, so page 3 sends
		// ppage=3&sa=next; activity ids get the "aci_" prefix.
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
     * Resets the page preference, binds the views and adapter, and registers this activity for
     * grid clicks, grid scrolls and load-more taps.
     */
    private void initViews(){
    	AppHelper.getInstance().setIntPref("page",1);
    	refreshLayout = (RelativeLayout) findViewById(R.id.loadmorelayout16);
    	progressBar17 = (ProgressBar)findViewById(R.id.pg_detail);
    	gridView = (GridView) findViewById(R.id.movie_list);

    	gridAdapter = new TicketImageAdapter(GarvarioApp.instance.getApplicationContext());
		gridView.setAdapter(gridAdapter);
    	gridView.setOnItemClickListener(this);
    	gridView.setOnScrollListener(this);
    	refreshLayout.setOnClickListener(this);
    }
    
    final void refreshAdapter(){
		gridAdapter.setItems(items);
	}
	
	/**
	 * Opens the gallery popup at the tapped position, anchored to the back button; positions match
	 * the grid only while mapItems mirrors items.
	 */
	public void showGallery(int selection){
		View layout = getLayoutInflater().inflate(R.layout.image_show, null);
		gallery = (BaseGallery) layout.findViewById(R.id.image_galley);
		gallery.setActivity(this);
		GalleryImageAdapter galleryAdapter = new GalleryImageAdapter(GarvarioApp.instance.getApplicationContext());
		galleryAdapter.setItems(mapItems);
		gallery.setAdapter(galleryAdapter);
		gallery.setSelection(selection);
		gallery.setOnItemLongClickListener(new ImageGridItemLongClickListener(this));
		showPopup(layout, findViewById(R.id.btn_back));
	}
	
	@Override
	public void onClick(View v) {
		// A load-more tap runs refresh; the refresh button restarts the first load through init.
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
		setContentView(R.layout.image_list);
		ActionBar titleBar = (ActionBar)this.findViewById(R.id.actionbar2);
		titleBar.setTitle("图片");
		titleBar.setHomeAction(new BackClickListener(this));
		// getExtras() is dereferenced directly, so the intent must carry extras.
		modType = AppHelper.getInstance().toTrimmedString(getIntent().getExtras()
				.getString("type"));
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
		// For modLife and modAct itemId stays empty, so the key is "img" plus rootname; itemId
		// "42" and rootname "a" give "42imga".
		cacheKey = itemId +"img"+ AppHelper.getInstance().toTrimmedString(getIntent().getExtras()
				.getString("rootname"));
		initLoadingView();
		// initViews runs before init, so the grid and its adapter exist when loading starts.
		initViews();
		init();
		// AbsListView keeps a single scroll listener, so this replaces the activity registered in
		// initViews.
		gridView.setOnScrollListener(new ImageScrollListener(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Signals every registered task, then releases the page text and both lists.
		taskManager.signalChange();
		pageContent = "";
		items = null;
		mapItems = null;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from the grid open the gallery.
		switch (parent.getId()) {
		case R.id.movie_list:
			showGallery(position);
			break;
		default:
			break;
		}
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
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastIndex equals the adapter's item count; when scrolling stops and loadedCount equals
		// it, only a log line is written.
		int  itemsLastIndex = gridAdapter.getCount() - 1;    
		int lastIndex = itemsLastIndex + 1;                
		 if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE   
				   && loadedCount == lastIndex ) {  
			 Log.i("LOADMORE","loading...");
		 }
	}
}
