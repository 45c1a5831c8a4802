/*
 * Lists a city's scenic-spot tickets page by page. onCreate and a city change in onResume call
 * loadTickets, which starts a DestTicketRefreshTask; a click on the footer's refresh row calls
 * loadPrices, which starts a DestTicketLoadTask. fetchPage builds the page URL from the stored
 * "page" preference and keeps the response in lastResult. applyPageData parses that response into
 * ticketList and the total, page-count and current-page values, and refreshAdapter rebinds the
 * list. Every started task is added to taskObservable, so one signalChange cancels all that are
 * running, and isFirst decides whether a parse replaces or extends the list.
 */
package com.garvario.destticket;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.discount.GrouponActivity;
import com.garvario.service.DestTicketService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 景点门票
 */
public class DestTicketActivity extends BaseActivity {

	
	MyListView listView;
	View footerView;
	DestTicketAdapter adapter;
	
	AsyncLoadTask ticketTask;
	private AsyncLoadTask priceTask;
	private RelativeLayout refreshLayout;
	
	private DestTicketService dataManager = DestTicketService.getInstance();
	
	private String cityName = "";
	String cacheKey = "";
	/**
	 * Raw response of the latest fetchPage; applyPageData parses it and onDestroy clears it.
	 */
	String lastResult = "";
	String cityCacheKey = "";
	private int totalCount = 0;
	int pageCount = 0;
	int currentPage = 0;
	/**
	 * Last seen value of boolean preference "1"; onResume rebinds the adapter when the preference
	 * has changed since then.
	 */
	private boolean firstLoad = true;
	
	int pageBase = 0;
	/**
	 * Page read back from the "page" preference by fetchPage; it starts at 1, which onCreate
	 * stores.
	 */
	int pageNumber = 1;
	private int pageStart = 0;
	private int pageOffset = 0;

	private String TAG = "DestTicketActivity";
	
	protected Handler handler = new Handler();

	HashMap cacheMap = new HashMap();
	
	List ticketList = new ArrayList();
	private List loadedList = new ArrayList();
	private StringBuffer urlBuffer = new StringBuffer("");
	
	private ActionBar actionBar = null;
	
	ProgressBar loadingBar;
	
	/**
	 * Every task started here is added as an observer, so signalChange reaches all of them at
	 * once.
	 */
	protected TaskObservable taskObservable = new TaskObservable();
	
	/**
	 * True makes applyPageData start a new list; loadPrices sets it false so later pages keep the
	 * rows already loaded, and cancelling a running refresh sets it back to true.
	 */
	boolean isFirst = Boolean.TRUE;

	private TaskListener ticketListener = new TicketTaskListener(DestTicketActivity.this);
	
	private TaskListener priceListener = new DestTicketTaskListener(DestTicketActivity.this);
	
	/**
	 * Reuses urlBuffer, so it is cleared first. Page 1 or less sends an empty sa value with
	 * ppage=1, while page 3 sends sa=next with ppage=3.
	 */
	String buildUrl(int pageIndex) {
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("http://www.scenicapp.example/ticket.html?city=" + encodeSpaces(cityName) 
						+ "&sa=" + ((pageIndex <= 1) ? "" : "next"));				
		urlBuffer.append("&ppage=" + pageIndex); 
		return urlBuffer.toString();
	}	
	
	
	/**
	 * Warns when the last parsed total was zero and titles the bar with the stored city.
	 */
	final void init() {
		if (totalCount == 0) {
			showToast("暂时没有数据");
		}
		actionBar.setTitle(getPref("city", "广州") + "景点门票");
	}
	
	/**
	 * The footer is removed only when more than one page was reported; the page preference goes
	 * back to 1 so the next fetch starts over.
	 */
	private void resetList() {
		if(pageCount > 1){
			listView.removeFooterView(footerView);
		}
		pageStart = 0;
		pageOffset = 0;
		ticketList = new ArrayList();
		AppHelper.getInstance().setIntPref("page", 1);
	}
	
	private void loadTickets() {
		// A refresh already in flight is cancelled rather than waited for. Because signalChange
		// reaches every registered task, a running price load is cancelled too, and the list state
		// is reset for the new load.
		if ((ticketTask != null)  && (ticketTask.getStatus() == AsyncTask.Status.RUNNING)) {
			taskObservable.signalChange();
			ticketTask = null;
			resetList();
			isFirst = Boolean.TRUE;
		}
		ticketTask = new DestTicketRefreshTask(DestTicketActivity.this);
		ticketTask.setTaskListener(ticketListener);
		// AsyncLoadTask casts its arguments to a RequestParams array, so an empty typed array is
		// passed rather than nothing.
		ticketTask.execute(new RequestParams[0]);
		taskObservable.addListener(ticketTask);
	}
	
	final void loadPrices() {
		// Unlike loadTickets, a running load is left alone and the click is ignored.
		if (priceTask != null && priceTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		// From here on applyPageData keeps the current rows instead of replacing them.
		isFirst = Boolean.FALSE;
		loadingBar.setVisibility(View.VISIBLE);
		priceTask = new DestTicketLoadTask(DestTicketActivity.this);
		priceTask.setTaskListener(priceListener);
		priceTask.execute(new RequestParams[0]);
		taskObservable.addListener(priceTask);
	}
	
	final void fetchPage() {
		// The page comes from the shared preference rather than a field, so whatever resetList or
		// onResume stored there is used.
		pageNumber = AppHelper.getInstance().getIntPref("page", 1);
		lastResult = (String) loadImageRef(cacheKey, buildUrl(pageNumber), true).get();
		applyPageData();
	}
	
	final void applyPageData() {
		// Only a first load starts a new list, dropping rows from an earlier city or refresh;
		// otherwise the same list is passed again.
		if (isFirst) {
			ticketList = new ArrayList();
		}
		dataManager.getDestDetails(lastResult,  ticketList);
		// The three counters are read from the response under the keys maincnt, ppagecount and
		// ppage; resetList checks pageCount to decide whether a footer is present.
		totalCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(lastResult, "maincnt"));
		pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(lastResult, "ppagecount"));
		currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(lastResult, "ppage"));
	}                                       
	
	final void refreshAdapter() {
		adapter.setData(ticketList, cacheMap, false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortcut_main: {
				// The groupon shortcut is ignored while a ticket refresh is running.
				if ((ticketTask != null) && (ticketTask.getStatus() == AsyncTask.Status.RUNNING)) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("searchwd", "门票");
				bundle.putString("mainGroupon", "N");
				bundle.putString("grouponsortfield", "qsold");
				bundle.putString("grouponsorttype", "0");
				bundle.putString("actionBarTitle", "(门票)");
				startActivityNoAnim(GrouponActivity.class, bundle);
				}
				break;
		case R.id.ticket_refresh: 
			// ticket_refresh is the clickable row inside the list footer.
			loadPrices();
			break;
		case R.id.dest_refresh: {
			loadTickets();
		}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.destticket);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(new GrouponShortcutClickListener(DestTicketActivity.this));
		actionBar.addAction(new HistoryShortcutClickListener(DestTicketActivity.this));
		actionBar.setHomeAction(new BackClickListener(DestTicketActivity.this));
		actionBar.setOnTitleClickListener(new SwitchCityClickListener(DestTicketActivity.this));
		cityName = AppHelper.getInstance().getStringPref("city", "广州");
		// Per-city key used with loadMap for the adapter's cache map; onResume rebuilds it when
		// the city changes.
		cityCacheKey = cityName + "hisTicket1.1.3";
		AppHelper.getInstance().setIntPref("page", pageNumber);
		// Removing first leaves at most one pending run. Even with a zero delay, the run happens
		// only after onCreate returns, by which time cacheKey and the views below are set.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 0);
		initLoadingView();
		
		cacheKey = "rt_destticket" + cityName;
		adapter = new DestTicketAdapter(GarvarioApp.instance.getApplicationContext());
		// The footer holds both the refresh row and the spinner that loadPrices shows, so it is
		// inflated before the first load.
		footerView = (View) getLayoutInflater().inflate(R.layout.ptr_footer_loading,  null);
		refreshLayout = (RelativeLayout) footerView.findViewById(R.id.ticket_refresh);
		loadingBar = (ProgressBar) footerView.findViewById(R.id.loading_spinner);
		listView = (MyListView) findViewById(R.id.destticket_list);
		loadTickets();
		refreshLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(new DestTicketRefreshCallback(DestTicketActivity.this));
		listView.setOnScrollListener(new DestTicketScrollListener(DestTicketActivity.this));
	}
	
	LoadCallback scrollListener =  
			new DestTicketLoadCallback(DestTicketActivity.this);
	
	private AlertDialog errorDialog;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		// Running tasks are cancelled and get onCancelled instead of onPostExecute, so no result
		// is delivered to the destroyed activity.
		taskObservable.signalChange();
		lastResult = "";
	}

	
	private Runnable refreshRunnable = new DestTicketRefreshRunnable(DestTicketActivity.this);
	
	// When keyback was pressed, go to mainTab
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always leaves for the main tab and finishes this screen, and the key is then
			// still passed to the superclass.
			goMainTab();
			finish();
		}
		return super.onKeyDown(keyCode, keyevent);
	}

	// Called when a menu item is selected.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case 1: {
			startActivity(new Intent().setClass(this, SwitchCityActivity.class));
		}
			break;
		case 6:
			// Item 6 flips boolean preference "1" (default true) and redraws the rows, except
			// while a refresh is running.
			if (ticketTask.getStatus() != AsyncTask.Status.RUNNING) {
				AppHelper.getInstance().setBoolPref("1", !AppHelper.getInstance().getBoolPref("1", true));
				this.adapter.setData(ticketList, cacheMap, false);
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every open so that item 6 shows the label matching preference
		// "1": browsepic_off while it is true, browsepic_on while it is false.
		menu.clear();
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.change_city).setIcon(android.R.drawable.ic_menu_add);
		if (AppHelper.getInstance().getBoolPref("1", true)) {
			menu.add(Menu.NONE, 6, Menu.NONE, R.string.browsepic_off).setIcon(android.R.drawable.ic_menu_upload_you_tube);
		} else {
			menu.add(Menu.NONE, 6, Menu.NONE, R.string.browsepic_on).setIcon(android.R.drawable.ic_menu_upload_you_tube);
		}
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An empty cityName means onCreate has not set it. Otherwise, a different stored city
		// resets the keys, page, rows and cache map, then starts a new load.
		if (!cityName.equals("") && !cityName.equals(getPref("city", "广州"))) {
			cityName = getPref("city", "广州");
			cityCacheKey = cityName + "hisTicket1.1.3";
			cacheKey = "rt_destticket" + cityName;
			AppHelper.getInstance().setIntPref("page", 1);
			ticketList = new ArrayList();    
			cacheMap = loadMap(cityCacheKey);
			init(); 
			listView.removeFooterView(footerView);                     
			loadTickets();             
		}           
		
		// Example: firstLoad is true and preference "1" was set false elsewhere, so the rows are
		// rebound and firstLoad becomes false.
		if(firstLoad != AppHelper.getInstance().getBoolPref("1", true)){
			this.adapter.setData(ticketList, cacheMap, false);
		}
		firstLoad = AppHelper.getInstance().getBoolPref("1", true);
	      
	}
	
}
