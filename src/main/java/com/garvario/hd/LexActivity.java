/*
 * Paged list screen for city activity listings, filtered by time, area, type and distance. Loads
 * start as background tasks: loadList for a fresh list and loadMore to add a page. loadCurrentPage
 * builds the request URL from the filters and the page stored in the "page" preference, fetches
 * under a per-city cache prefix, and parses into the shared results list, which refreshAdapter
 * hands to the adapter. Spinners, refresh, load-more and a city change seen on resume all reset or
 * extend that list. Each task is registered with an observable so it can be signalled.
 */
package com.garvario.hd;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.service.DataStore;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public class LexActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	
    MyListView listView;
    
    LexAdapter adapter;
    
    DataStore dataCache = DataStore.getInstance();
    
    View footerView;
    
    private String resultKey = "";
    
    private String city = "";

    private String uid = "";
    
    private String area = "";

    String type = "";
    
    String time = "";

    private String flag = "";
    
    String cachePrefix = "";
    
    String distance = "";
    
    private RelativeLayout loadMoreLayout;
    
    private AsyncLoadTask refreshTask;
    
    private AsyncLoadTask loadMoreTask;

    private int totalCount = 0;
    
    int pageCount = 0;
    
    int currentPage = 0;

    ProgressBar progressBar3;
    
    int selectedIndex = -1;
    
    int page = 1;
    
    private LinearLayout loadingLayout3;
    
    private TextView selectedTextView;
    
    private int timeIndex = 0;
    
    private int areaIndex = 0;

    private int typeIndex = 0;
    
    int pendingIndex = 0;
    
    int otherIndex = 0;

    /**
     * Parallel to distanceValues by index, so label i pairs with value i: 1千米 pairs with "1.0",
     * and 全城 with an empty value.
     */
    private final String[] distanceLabels = {"500米","1千米","2千米","5千米","全城"};
    
    final String[] distanceValues = {"0.5","1.0","2.0","5.0",""};
    
    public final String TAG3 = "LexActivity";
    
    /**
     * Image-mode preference as seen at the previous resume. It starts true to match that
     * preference's default, so onResume rebinds the adapter only when the mode changed in between.
     */
    private boolean firstResume = true;

    List results = new ArrayList();
    
    private StringBuffer urlBuffer = new StringBuffer("");

    /**
     * Reuses one buffer, clearing it first. Each filter becomes a query parameter. sa is empty for
     * page 1 or below and "next" otherwise, and ppage carries the number, so page 3 ends in
     * &sa=next&ppage=3 and page 1 in &sa=&ppage=1.
     */
    String buildUrl(int p_page) {
        this.urlBuffer.delete(0, this.urlBuffer.length());
        this.urlBuffer.append((new StringBuilder(
         "http://www.city-guide.example/mobcactivity.html?bxpos=")).append(getPref("gxpos", "")).append("&miles=").append(encodeSpaces(this.distance)).append("&bypos=").append(getPref("gypos", "")).append("&city=").append(encodeSpaces(this.city)).append("&time=").append(encodeSpaces(this.time)).append("&uid=").append(encodeSpaces(this.uid)).append("&bzzone=").append(encodeSpaces(this.area)).append("&type=").append(encodeSpaces(this.type)).append("&flag=").append(encodeSpaces(this.flag)).append("&sa=").append(p_page <= 1 ? "" : "next").append("&ppage=").toString());
        this.urlBuffer.append(p_page);
        return this.urlBuffer.toString();
    }

    
    private void init() {
    	 // The adapter is built on the application context. The footer holding the load-more
    	 // control and its progress bar is inflated from its own layout.
    	 adapter = new LexAdapter(GarvarioApp.instance.getApplicationContext());
    	 footerView = getLayoutInflater().inflate(R.layout.activity_news_footer, null);
         loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.loadmore);
         progressBar3 = (ProgressBar) footerView.findViewById(R.id.loading);
         listView = (MyListView) findViewById(R.id.tuanlist);
         loadingLayout3 = (LinearLayout) findViewById(R.id.loading_item);
         
         loadingLayout3.setVisibility(View.VISIBLE);
         listView.setOnItemClickListener(this);
         loadMoreLayout.setOnClickListener(this);
         listView.setOnRefreshListener(new LexRefreshCallback(this));
         listView.setOnScrollListener(new LexActivityScrollListener(this));
    }
    
    /**
     * Option lists are taken from resultKey, which holds the last fetched response, so the
     * categories reflect the latest load. Each list leads with its catch-all label, and the
     * current filter value is passed for each spinner.
     */
    final void setupFilterSpinners() {
    	String[] timeOptions = TuanService.getInstance().getCategoryNames(resultKey, "dyntime", "全部时间", "tuanList");
    	setupSpinner( R.id.time_filter, timeOptions, time).setOnItemSelectedListener(this);
    	String[] areaLabels = TuanService.getInstance().getCategoryNames(resultKey, "dynbzzone", "全部地区", "tuanList");
    	setupSpinner(R.id.area_filter, areaLabels, area).setOnItemSelectedListener(this);
    	String[] typeOptions = TuanService.getInstance().getCategoryNames(resultKey, "dyntypename", "全部类型", "tuanList");
    	setupSpinner(R.id.type_filter, typeOptions, type).setOnItemSelectedListener(this);
    }

    /**
     * When true, the next parse starts a new results list. loadMore clears it so a further page is
     * appended instead.
     */
    boolean needClear = Boolean.TRUE;
    
    /**
     * While either skip flag is false, the next change on its spinner only sets it back to true
     * instead of reloading, and resetPaging keeps the current list, footer and page.
     */
    boolean skipTimeReload = Boolean.TRUE;
    
    boolean skipTypeReload = Boolean.TRUE;
    
    /**
     * Acts only when both skip flags are true. It drops the footer when there was more than one
     * page, starts a new results list and stores page 1, so the next load starts from the
     * beginning.
     */
    final void resetPaging() {
    	if(pageCount>1 && skipTimeReload && skipTypeReload) {
    		listView.removeFooterView(footerView);
    	}
    	if (skipTimeReload && skipTypeReload) {
    		results = new ArrayList();
	        AppHelper.getInstance().setIntPref("page", 1);
    	}
    }
    
    /**
     * Every started task is added as a listener, so signalChange can notify a superseded refresh
     * and whatever is still running at destroy.
     */
    protected TaskObservable taskManager = new TaskObservable();
    
    /**
     * Parses a response rather than showing a dialog. Rows go into results, a fresh list when
     * needClear is set and otherwise the existing one. Then the total, page count and current page
     * are read from the maincnt, ppagecount and ppage fields.
     */
    final void showCityChangeDialog(String response) {
    	if (needClear) {
    		results = new ArrayList();
    	}
    	dataCache.parseList(response, results);
        totalCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response, "maincnt"));
        pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response, "ppagecount"));
        currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(response, "ppage"));
    }
    
    private TaskListener firstPageCallback = new LexFirstPageListener(this);
    
    /**
     * Single-choice list of the distance labels with nothing preselected; the chosen index goes to
     * the listener.
     */
    private void showDistanceDialog() {
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("设置");
        b.setSingleChoiceItems(distanceLabels, -1, new LexActivityChoiceListener(this));
        b.show();
    }
    
    /**
     * The page number comes from the preference, not from the field's earlier value. The fetched
     * response is kept in resultKey, which setupFilterSpinners reads, and is then parsed.
     */
    final void loadCurrentPage() {
    	page = AppHelper.getInstance().getIntPref("page", 1);
    	resultKey = (String) loadImageRef(cachePrefix, buildUrl(page), Boolean.TRUE).get();
    	showCityChangeDialog(resultKey);
    }

    final void refreshAdapter() {
    	adapter.setItems(results);
    }
    
    /**
     * A refresh still running is signalled and dropped, and needClear is set so the new result
     * replaces the list rather than extending it. The new task is registered after it starts.
     */
    final void loadList() {
    	if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
    		taskManager.signalChange();
    		refreshTask = null;
	    	needClear = true;
    	}
    	refreshTask = new LexReloadTask(this);
    	refreshTask.setTaskListener(firstPageCallback);
    	refreshTask.execute(new RequestParams[0]);
    	taskManager.addListener(refreshTask);
    }

    
    /**
     * At most one load-more runs at a time, and a tap while one is running is ignored. needClear
     * goes false first so the fetched page is appended, and the footer progress bar is shown.
     */
    final void loadMore() {
    	if (loadMoreTask == null || loadMoreTask.getStatus() != AsyncTask.Status.RUNNING) {
        	needClear = Boolean.FALSE;
        	progressBar3.setVisibility(View.VISIBLE);
    		loadMoreTask = new LexLoadTask(this);
    		loadMoreTask.setTaskListener(loadMoreCallback);
    		loadMoreTask.execute(new RequestParams[0]);
    		taskManager.addListener(loadMoreTask);
    	}
    }

 	private TaskListener loadMoreCallback = new LexMoreListener(this);
    
    LoadCallback locationCallback = new LexDataCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
   	   	 case R.id.symbol_refresh:
   		     loadList();
              break;
            case R.id.loadmore:
		     loadMore();
                break;
        }
    }
    
    @Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.lex);
        
        init();
        
       	initLoadingView();
        
        // The city preference fixes the cache prefix, so responses are cached per city: city X
        // gives rt_cactivityX. The stored time and type filters are restored, and the page
        // preference is reset to 1 before the first load.
        city = getPref("city","广州");
        cachePrefix = "rt_cactivity"+city;
       
        time = AppHelper.getInstance().getStringPref("lexactime", "");
    	type = AppHelper.getInstance().getStringPref("lexactype", "");
    	AppHelper.getInstance().setIntPref("page", page);
    	loadList(); 
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.system_menu).setIcon(android.R.drawable.ic_menu_add);
        // Item 6's label follows image-mode preference "1", which defaults to true.
        if (AppHelper.getInstance().getBoolPref("1",true)) {
		menu.add(0, 6, 0, R.string.show_img_menu).setIcon(android.R.drawable.ic_menu_upload_you_tube);
        } else {
	menu.add(0,6, 0, R.string.show_no_img_menu).setIcon(android.R.drawable.ic_menu_upload_you_tube);
        }
	super.onCreateOptionsMenu(menu);
        return true;
    }    
    
    @Override
    protected void onDestroy() {
        // Drops the list and signals every registered task once the activity is torn down.
        super.onDestroy();
        results = null;
        taskManager.signalChange();
    }

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		String item = parent.getItemAtPosition(position).toString();
		
		switch (parent.getId()) {
		case R.id.time_filter:
			// Acts only when the position really changed. The catch-all 全部时间 maps to an empty
			// filter, and the choice is saved under lexactime for the next start. The list is then
			// reset and reloaded, unless the skip flag was down, in which case only the flag is
			// raised. Moving from position 0 to 2 stores that item and reloads, while picking 2
			// again does nothing.
			if (timeIndex != position) {
				time = "全部时间".equals(item) ? "" : item;
				selectedTextView = (TextView) view;
				selectedTextView.setGravity(Gravity.CENTER);
				timeIndex = 0;
				resetPaging();
				setPref("lexactime", time);
		        if (!skipTimeReload) {
		        	skipTimeReload = Boolean.TRUE;
		        } else {
		        	loadList();
		        }
			} 
			// Recorded on every call, so the temporary 0 set above never outlasts this method.
			timeIndex = position;
			break;
		case R.id.area_filter:
				if (areaIndex != position) {
					// Choosing an area clears any distance. Unlike time and type, the area is not
					// saved to preferences.
					distance = "";
					area = "全部地区".equals(item) ? "" : item;
					selectedTextView = (TextView) view;
					selectedTextView.setGravity(Gravity.CENTER);
					// The current-location entry opens the distance dialog instead of loading at
					// once.
					if ("当前位置".equals(item)) {
						areaIndex = 0;
						showDistanceDialog();
					} else {
						areaIndex = 0;
						resetPaging();
						loadList();
					}
				}
				areaIndex = position;
				break;
		case R.id.type_filter:
				// Handled like the time filter, but saved under lexactype and gated by
				// skipTypeReload.
				if (typeIndex != position) {
					type = "全部类型".equals(item) ? "" : item;
					selectedTextView = (TextView) view;
					selectedTextView.setGravity(Gravity.CENTER);
					typeIndex = 0;
					resetPaging();
					setPref("lexactype", type);
					if (!skipTypeReload) {
			        	skipTypeReload = Boolean.TRUE;
			        } else {
			        	loadList();
			        }
				}				
				typeIndex = position;
				break;
		}
	}    
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // Opens city switching; onResume reloads if the stored city then differs.
        case 1:
            startActivity(new Intent().setClass(this, SwitchCityActivity.class));
        	break;
        case 3:
        	// no action is taken for this item
        	if (refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
        	}
        	break;
        case 6:
         	// Toggles image mode only while no refresh is running, then hands the same results to
         	// the adapter again under the new mode.
         	if (refreshTask.getStatus() != AsyncTask.Status.RUNNING) { 
         		boolean mode = AppHelper.getInstance().getBoolPref("1",true);
         		AppHelper.getInstance().setBoolPref("1", !mode);
	            adapter.setItems(results);
         	}
         	break;
        default:
        	result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
    	 // city is empty only before onCreate has run. A different stored city, for example after
    	 // switching city, resets the cache prefix, page and list and reloads.
    	 if (!city.equals("") && !city.equals(getPref("city","广州"))) {
    		 city = getPref("city","广州");
    		 cachePrefix = "rt_cactivity"+city;
    		 AppHelper.getInstance().setIntPref("page", 1);
    		 results = new ArrayList();
    		 loadList();
    	 }
    	 if (firstResume != AppHelper.getInstance().getBoolPref("1",true)) {
             adapter.setItems(results);
    	 }
    	 firstResume = AppHelper.getInstance().getBoolPref("1",true);
    }

}
