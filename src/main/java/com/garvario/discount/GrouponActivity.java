/*
 * Shows a city's list of group-buy deals, with type and subtype filter spinners, a sort dialog,
 * pull-to-refresh and a "more" footer. Filter, sort and paging values are kept in fields and
 * preferences, and `buildUrl` turns them into the request URL. `reloadData` and `loadMore` each
 * start an `AsyncLoadTask` and register it with `taskObservable`, so `signalChange` in
 * `reloadData` or `onDestroy` reaches every registered task. `fetchPage` and `parseCache` turn the
 * cached response into `dataList` and the page counters, and `refreshAdapter` pushes the list to
 * the adapter. Changing city or the boolean preference "1" elsewhere is picked up in `onResume`.
 */
package com.garvario.discount;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.life.LifeSearchActivity;
import com.garvario.service.TuanService;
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

@SuppressWarnings("rawtypes")
public class GrouponActivity extends BaseActivity implements AdapterView.OnItemSelectedListener  
{
	Button sortButton;
	private TuanService tuanService = TuanService.getInstance();
	private TextView selectedView;//当前选中的view
	View footerView;
	private RelativeLayout moreLayout;
	private String city = "";
	String historyKey = "";
	String type = "";
	private String subType = "";
	String dataKey = "";
	String cacheName = "";
	String keyword= "";
	private String uid = "";
	private String shopName = "";
	/**
	 * These defaults are overwritten in onCreate from the "grouponsortfield" and "grouponsorttype"
	 * preferences.
	 */
	String sortField = "qsold";
	String sortType = "1";
	String barFlag = "N";
	/**
	 * Set only by parseCache from the "maincnt" value; showEmptyHint reads it.
	 */
	private int totalCount = 0;
	int pageCount = 0;  //--页码数---
	int currentPage = 0; //--当前页码-
	private boolean lastEnabledState = true;
	
	final String[] sortNames = {"今日发布","按折扣","按购买人数","按价格"};
	final String[] sortValues = {"0","1","2","3"};
	int initialIndex = 0;
	/**
	 * Written to the "page" preference in onCreate; fetchPage reads the page back from that
	 * preference rather than from this field.
	 */
	int page = 1;
	int pendingIndex = -1;
	int lastIndex = -1;
	int lastVisibleIndex;
	private int typeSelection = 0;
	private int subTypeSelection = 0;
	private String tag = "GrouponActivity";
	protected Handler handler = new Handler();
	
	ProgressBar progressBar;
	
	MyListView listView;
	HashMap historyMap = new HashMap();
	List dataList = new ArrayList();
	private List tempList = new ArrayList();
	GrouponHistoryAdapter adapter;
	private HashMap typeMap = new HashMap();
	private StringBuffer urlBuilder = new StringBuffer("");
	
	private AsyncLoadTask moreTask;
	private AsyncLoadTask reloadTask;
	protected TaskObservable taskObservable = new TaskObservable();

	/**
	 * True makes parseCache replace dataList; loadMore sets it false so the next page is appended
	 * to the existing list.
	 */
	boolean resetList = Boolean.TRUE;
	
	private LinearLayout filterLayout;
	/**
	 * When false, resetState keeps dataList and the page preference, and the next type spinner
	 * selection only sets this back to true instead of reloading.
	 */
	boolean selectionEnabled = Boolean.TRUE;
	private AlertDialog sortDialog;
	
	private ActionBar actionBar = null;//导航条
	/**
	 * 加载完成后回调
	 */
	private TaskListener loadListener = new GrouponLoadCallback(this);
	/**
	 * 加载更多完成后回调
	 */
	private TaskListener moreListener = new GrouponMoreCallback(this);
	LoadCallback dataListener = new GrouponDataListener(this);
	
	/**
	 * Posted to the handler in onCreate with no delay.
	 */
	private Runnable parseTask = new GrouponParseTask(this);

	/**
	 * The shared urlBuilder is emptied first and the result is copied out by toString, so each
	 * call starts clean. The "sub" test comes first, so a mapped value containing both "sub" and
	 * "sw" takes the first branch. For page 1 the URL carries "sa=" with nothing after it; for
	 * page 2 it carries "sa=next" and "ppage=2".
	 */
	String buildUrl(final int page) 
	{
		urlBuilder.delete(0, urlBuilder.length());
		// 按类型映射值决定 type/subtype/searchwd 的取值
		if (AppHelper.getInstance().toTrimmedString(typeMap.get(encodeSpaces(type))).indexOf("sub")>=0)
		{
			// The selected type is sent as the subtype, the type parameter is left empty, and the
			// keyword goes in searchwd.
			urlBuilder.append("http://www.tuan.example/mobTuan.html?city=" + encodeSpaces(city) + "&uid=" + encodeSpaces(uid) + "&type=&subtype=" + encodeSpaces(type) + "&searchwd=" + encodeSpaces(keyword) + "&sa=" + (page <= 1 ? "" : "next"));
			urlBuilder.append("&shopname=" + encodeSpaces(shopName) + "&sortfield=" + encodeSpaces(sortField) + "&sorttype=" + encodeSpaces(sortType) + "&ppage=" + page);
		}
		else if (AppHelper.getInstance().toTrimmedString(typeMap.get(encodeSpaces(type))).indexOf("sw")>=0)
		{
			// The selected type is sent as the search word in place of the keyword, with subType
			// as the subtype.
			urlBuilder.append("http://www.tuan.example/mobTuan.html?city=" + encodeSpaces(city) + "&uid=" + encodeSpaces(uid) + "&type=&subtype=" + encodeSpaces(subType) + "&searchwd=" + encodeSpaces(type) + "&sa=" + (page <= 1 ? "" : "next"));
			urlBuilder.append("&shopname=" + encodeSpaces(shopName) + "&sortfield=" + encodeSpaces(sortField) + "&sorttype=" + encodeSpaces(sortType) + "&ppage=" + page);
		}
		else
		{
			// No special mapping, so type, subType and keyword are each sent in their own
			// parameter.
			urlBuilder.append("http://www.tuan.example/mobTuan.html?city=" + encodeSpaces(city) + "&uid=" + encodeSpaces(uid) + "&type=" + encodeSpaces(type) + "&subtype=" + encodeSpaces(subType) + "&searchwd=" + encodeSpaces(keyword) + "&sa=" + (page <= 1 ? "" : "next"));
			urlBuilder.append("&shopname=" + encodeSpaces(shopName) + "&sortfield=" + encodeSpaces(sortField) + "&sorttype=" + encodeSpaces(sortType) + "&ppage=" + page);
		}
		return urlBuilder.toString();
	}

	/**
	 * Needs actionBar to be found first, which is why onCreate calls it after the action bar
	 * setup.
	 */
	private void init() 
	{
		adapter = new GrouponHistoryAdapter(GarvarioApp.instance.getApplicationContext());
		footerView = this.getLayoutInflater().inflate(R.layout.footer_item, null);
		moreLayout = (RelativeLayout)footerView.findViewById(R.id.getmore_layout);
		progressBar = (ProgressBar)footerView.findViewById(R.id.footer_progress);
		listView = (MyListView)findViewById(R.id.history_list);
		sortButton = (Button) findViewById(R.id.sortButton);
		filterLayout = (LinearLayout) findViewById(R.id.FilterLayout);
		filterLayout.setVisibility(View.VISIBLE);
		if (barFlag.equals("Y")) 
		{
			actionBar.setVisibility(View.GONE);
			this.overrideAnim(R.anim.fliph, R.anim.fliph_right);
		}
		// When "mainGroupon" is "N" or the bar flag is "Y", the filters and bar actions are
		// dropped. Subtype and sort order then come from the intent extras instead of preferences.
		if ("N".equals(encodeSpaces(getIntent().getExtras().getString("mainGroupon"))) || barFlag.equals("Y")) 
		{
			actionBar.removeAllActions();
			filterLayout.setVisibility(View.GONE);
			subType = encodeSpaces(getIntent().getExtras().getString("ssubtype"));
			sortField = getIntent().getExtras().getString("grouponsortfield");
			sortType = getIntent().getExtras().getString("grouponsorttype");
		}
		sortButton.setText(super.getPref("grouponsortstr", "近日发布"));
		type = super.getPref("groupontype", "");
		// A keyword or uid search clears both filters, including a subtype just taken from the
		// extras.
		if (!"".equals(keyword) || !"".equals(uid)) 
		{
			type = ""; 
			subType = ""; 
		}
		if (!"".equals(keyword)) 
		{
			actionBar.setTitle(city+"团购(" + keyword + ")");
		}
		moreLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		sortButton.setOnClickListener(this);
		listView.setOnRefreshListener(new GrouponRefreshListener(this));
		listView.setOnScrollListener(new GrouponScrollListener(this));

	}
	
	final void showEmptyHint() 
	{
		if (this.totalCount == 0) 
		{
			this.showToast("暂时没有数据");
		}
	}
	
	private void showSortDialog() 
	{
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(GarvarioApp.instance.getApplicationContext().getResources().getString(R.string.discount_sort));
		// The checked entry comes from the "grouponSortDefValue" preference, defaulting to 0, the
		// first sort name.
		int select = super.getIntPref("grouponSortDefValue", 0);
		builder.setSingleChoiceItems(this.sortNames, select, new SortChoiceListener(this));
		builder.show();
	}
	
	final void setupTypeSpinner()
    {
		final String cacheKey = dataKey;
    	setupSpinner(R.id.spinner1, tuanService.getTypeNames(cacheKey), this.type).setOnItemSelectedListener(this);
    	typeMap = tuanService.getTypeMap(cacheKey);
    }
	final void setupSubTypeSpinner()
	{
		String[] names = tuanService.getCategoryNames(dataKey, "subtype", "", "tuanList");
		setupSpinner(R.id.spinner2, names, this.subType).setOnItemSelectedListener(this);
	}
	
	/**
	 * Clears every filter and the uid, and resets both spinner positions to 0. The footer is
	 * removed only when more than one page exists and selection is enabled.
	 */
	private void resetState()
	{
		if (this.pageCount > 1 && selectionEnabled) 
		{
			listView.removeFooterView(footerView);
		}
		this.typeSelection = this.subTypeSelection = 0;
		type = "";
		subType = "";
		uid = "";
		if (this.selectionEnabled)
		{
			this.dataList = new ArrayList();
			AppHelper.getInstance().setIntPref("page", 1);
		}
	}
	
	final void reloadData() 
	{ 
		// A reload already running is superseded. Observers are signalled, the filter state is
		// reset, and the next parse will replace the list.
		if (reloadTask != null && reloadTask.getStatus() == AsyncTask.Status.RUNNING) 
		{
			this.taskObservable.signalChange();
			reloadTask = null;
			this.resetState();
			resetList = true;
		}
		//--- 重新开启页码异步加载线程---
	     reloadTask = new GrouponReloadTask(this);
		 reloadTask.setTaskListener(loadListener);
		 reloadTask.execute(new RequestParams[0]);
		 this.taskObservable.addListener(reloadTask);
	}
	
	final void loadMore()
	{
	      // A "more" click while a more-task is still running is ignored, so the same page is not
	      // requested twice.
	      if (this.moreTask == null || this.moreTask.getStatus() != AsyncTask.Status.RUNNING) 
	      {
	           this.resetList = false;
	           this.progressBar.setVisibility(View.VISIBLE);
		       this.moreTask = new GrouponLoadTask(this);
		       moreTask.setTaskListener(this.moreListener);
		       moreTask.execute(new RequestParams[0]);
		       this.taskObservable.addListener(moreTask);
	       }
	}

	/**
	 * The page number comes from the "page" preference, defaulting to 1. loadImageRef returns a
	 * handle, and get() on it yields the cache key used by parseCache.
	 */
	final void fetchPage()
	{
	      this.page = AppHelper.getInstance().getIntPref("page", 1);
	      dataKey = (String) loadImageRef(cacheName, buildUrl(this.page), true).get();
	      this.parseCache();
    }
	
	final void parseCache()
	{
		if (this.resetList) this.dataList = new ArrayList();
		tuanService.getTuanList(dataKey, this.dataList);
		// All three counters are read from the cached response under dataKey and converted with
		// toInteger.
		this.totalCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(dataKey, "maincnt"));
		this.pageCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(dataKey, "ppagecount"));
		this.currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(dataKey, "ppage"));
	}

	final void refreshAdapter() 
	{
		adapter.setData(this.dataList, cacheName, historyMap, false, barFlag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Request code 0 with RESULT_OK closes this list as well.
		if (requestCode == 0 && resultCode == RESULT_OK) 
		{
			finish();
		}
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.search_button:
			Bundle bundle = new Bundle();
			bundle.putString("suggtype", "groupon");
			startActivityForResultNoAnim(LifeSearchActivity.class, bundle);
			break;
		case R.id.getmore_layout:
			loadMore();
			break;
		case R.id.llLoading:
			reloadData();
			break;
		case R.id.sortButton:
			showSortDialog();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historylist);
		city = AppHelper.getInstance().getStringPref("city", "广州");
		// Deal history is stored per city, e.g. city "广州" gives the key "广州hisGroupon1.1.3".
		historyKey = city + "hisGroupon1.1.3";
		uid = this.encodeSpaces(getIntent().getExtras().getString("uid"));
		keyword = this.encodeSpaces(getIntent().getExtras().getString("searchwd"));
		shopName = this.encodeSpaces(getIntent().getExtras().getString("shopname"));
		barFlag = this.encodeSpaces(getIntent().getExtras().getString("hdbar"));
		sortField = AppHelper.getInstance().getStringPref("grouponsortfield", "time");
		sortType = AppHelper.getInstance().getStringPref("grouponsorttype", "0");
		// Page 1 is stored before any fetch, so the first fetchPage requests page 1.
		AppHelper.getInstance().setIntPref("page", this.page);
		this.cacheName = "rt_groupon" + city ;
        handler.removeCallbacks(parseTask);
        // A zero delay still defers parseTask to a later message, after onCreate has returned and
        // the views exist.
        handler.postDelayed(parseTask, 0);
	    actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));
        actionBar.addAction(new GrouponSearchAction(this));
	    actionBar.addAction(new GrouponHistoryAction(this));
	    actionBar.setOnTitleClickListener(new CitySwitchClickListener(this));
	    initLoadingView();
	    init();
		reloadData();
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		if (sortDialog != null) 
		{
			sortDialog.dismiss();
		}
		// Notifies every task registered through reloadData or loadMore, then drops the
		// collections.
		this.taskObservable.signalChange();
		historyMap = null;
		dataList = null;
		tempList = null;
		typeMap = null;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) 
	{
		Object name = parent.getItemAtPosition(position);
		String selected = name.toString();
		
		switch (parent.getId()) 
		{
        case R.id.spinner1:
        	//先重置状态，再加载数据
        	if (typeSelection == position) break;
        	this.resetState();
        	type = "所有种类".equals(selected) ? "" : selected;
        	selectedView = (TextView)view;
        	selectedView.setGravity(Gravity.CENTER);
        	// Saved so init restores this type the next time the screen opens.
        	super.setPref("groupontype", type);
        	if (!selectionEnabled) 
			{
        		selectionEnabled = Boolean.TRUE;
			}
    		else
    		{
    			lastIndex = -1;
    			reloadData();
    		}
        	typeSelection = position;
          break;
        case R.id.spinner2:
        	if (subTypeSelection == position) break;
        	this.resetState();
        	subType = "所有类别".equals(selected) ? "" : selected;
        	selectedView = (TextView)view;
        	selectedView.setGravity(Gravity.CENTER);
    			reloadData();
        	subTypeSelection = position;
            break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case 1:
			startActivity(new Intent().setClass(this, SwitchCityActivity.class));
			return true;
		case 6:
			// Item 6 flips boolean preference "1". The flip is stored and the adapter rebound only
			// while no reload is running.
			boolean enabled = !AppHelper.getInstance().getBoolPref("1", true);
			if (reloadTask.getStatus() != AsyncTask.Status.RUNNING ) 
			{
				AppHelper.getInstance().setBoolPref("1", enabled);
				adapter.setData(dataList, cacheName, historyMap, false, barFlag);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		if (barFlag.equals("Y")) 
		{
			this.overrideAnim(R.anim.hold, R.anim.fliph_up);
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		menu.clear();
		menu.add(0, 1, 0, R.string.switch_city).setIcon(android.R.drawable.ic_menu_add);
		boolean enabled = AppHelper.getInstance().getBoolPref("1", true);
		// The label for item 6 reflects the current value of preference "1". The ids 1 and 6 match
		// the cases in onOptionsItemSelected.
		MenuItem pic = enabled ? menu.add(0, 6, 0, R.string.text_mod) : menu.add(0, 6, 0, R.string.pic_mod);
		pic.setIcon(android.R.drawable.ic_menu_upload_you_tube);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// A city changed in another screen triggers a full reset. Cache and history keys are
		// rebuilt, the page goes back to 1, the list is emptied, and the data is reloaded.
		if (!city.equals("") && !city.equals(super.getPref("city", "广州"))) {
			city = super.getPref("city", "广州");
			historyKey = city + "hisGroupon1.1.3";
			this.cacheName = "rt_groupon" + city ;
			AppHelper.getInstance().setIntPref("page", 1);
			this.dataList = new ArrayList();
			historyMap = loadMap(historyKey);
			showEmptyHint();
			listView.removeFooterView(footerView);
			reloadData();
		}
		actionBar.setTitle(city+"团购"+encodeSpaces(getIntent().getExtras().getString("actionBarTitle")));
		
		// Rebinds the adapter only if preference "1" changed while this screen was away, then
		// records the current value.
		if (lastEnabledState != AppHelper.getInstance().getBoolPref("1", true)) 
		{
			adapter.setData(dataList, cacheName, historyMap, false, barFlag);
		}
		lastEnabledState = AppHelper.getInstance().getBoolPref("1", true);
	}

}
