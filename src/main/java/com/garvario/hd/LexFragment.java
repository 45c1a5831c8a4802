package com.garvario.hd;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvario.base.MyListView;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.service.DataStore;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;
import com.garvario.util.ProgressFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows a paged list of items. The spinners and the distance dialog narrow the
 * request. Loaded items are saved under fileKey, and the scroll position is saved under currKey.
 */
public class LexFragment extends ProgressFragment
		implements AdapterView.OnItemSelectedListener {

//      -------------------
//    Phase 0 : Interface
//      -------------------
//    reference to LexAdapter
	LexAdapter adapter;
	//references to views in content_lex
	MyListView listView;
	LinearLayout filterPanel;
	private ImageView filterToggle;
	TextView selectedTextView, filterHint;
	//views and widgets in foot.xml
	View footerView;
	ProgressBar progressBar;
	private RelativeLayout loadMoreLayout;
//      ---------------------
//    Phase 1 : Basic Logic
//      ---------------------
//    services call
	DataStore lexService = DataStore.getInstance();
	//page number to request, ppage of current page
	int page = 1, currentPage;
	//number of pages
	int pageTotal;
	//maincnt of current page, selected index
	int mainCount, selectedIndex = -1;
	//saved scroll position, visible count, current scroll position
	int savedIndex, visibleCount, scrollPosition;
	//list items of the loaded pages
	List items = new ArrayList<Map<String, String>>();
	//url for request, content of current page
	private StringBuffer urlBuilder = new StringBuffer("");
	/**
	 * cacheKey is set in onCreate to "rt_cactivity" plus the city, so each city has its own cache
	 * entry. For example, city 广州 gives "rt_cactivity广州".
	 */
	String cacheKey = "", pageContent = "";
	//all the criteria that needs to be passed along
	String extraFilter = "";
	String miles = "", city = "", type = "", district = "", timeFilter = "", flag = "", cinemaId = "", userId = "";
	//the tag for log messages 
	public final String logTag = "LexActivity";
	//last config of image load option 
	private boolean lastPref = true;
	//spinner selection 
	private int timeSelection, zoneSelection, typeSelection;
	/**
	 * distanceLabels and distanceValues are parallel by index. The dialog's choice picks the value
	 * at the same index, and the last entry sends an empty miles value.
	 */
	final String[] distanceLabels = {"500米", "1千米", "2千米", "5千米", "全城"};
	//corresponding distance values to radio button
	final String[] distanceValues = {"0.5", "1.0", "2.0", "5.0", ""};
//    --------------------
//    Trigger for reload
//    --------------------
	boolean timeReady = Boolean.TRUE;
	/**
	 * While a ready flag is false, the next change on that spinner only sets the flag back to true
	 * and does not reload. resetPaging does nothing unless both flags are true.
	 */
	boolean typeReady = Boolean.TRUE;
	boolean resetPage = Boolean.TRUE;
	boolean needReload = Boolean.TRUE;
//    -----------------------------------------
//    Task manager and callbacks for each task
//    -----------------------------------------
	protected TaskObservable taskQueue = new TaskObservable();
	LoadCallback dataCallback;
	private TaskListener pageCallback, cinemaCallback;
	private AsyncLoadTask pageTask, cinemaTask;
//    Root view
	private View rootView = null;
	
//    ----------------------
//    Phase 2 : Persistence
//    ----------------------
	String currKey = "LexFragment:CURR_KEY_CONTENT";
	private String fileKey = "LexFragment:FILE_KEY_CONTENT";
//    ------------------
//    Phase 3 : Methods
//    ------------------
	
	public LexFragment() {
		// The callbacks are created here so that they exist before onCreateView starts the first
		// reload.
		pageCallback = new LexLoadCallback(this);
		cinemaCallback = new LexMoreCallback(this);
		dataCallback = new LexRefreshListener(this);
	}
	
	private void toggleFilter() {
		// The panel and the hint always have opposite visibility. If the panel is INVISIBLE,
		// neither branch matches and nothing changes.
		if (filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
			filterHint.setVisibility(View.VISIBLE);
		} else if (filterPanel.getVisibility() == View.GONE) {
			filterPanel.setVisibility(View.VISIBLE);
			filterHint.setVisibility(View.GONE);
		}
	}
	
	private void showDistanceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("设置");
		builder.setSingleChoiceItems(distanceLabels, -1, new LexChoiceListener(this));
		builder.show();
	}

	/**
	 * Fetch the page stored in the "page" preference and append it to {@link #items}
	 *
	 */
	final void fetchPage() throws HttpException, SigningException {
		// The page number comes from the "page" preference, defaulting to 1. The load callbacks
		// advance it after each successful load.
		page = AppHelper.getInstance().getIntPref("page", 1);
		// get() blocks until the content arrives, so this must run off the main thread, as it does
		// in a load task's doLoad.
		pageContent = (String) loadImageRef(cacheKey, buildUrl(page), Boolean.TRUE).get();
		parsePage(pageContent);
	}
	
	final void updateAdapter() {
		saveItems();
		adapter.setItems(items);
	}

	/**
	 * Restart loading the list, clearing {@link #items} first when paging was reset
	 *
	 */
	final void reload() {

		// A page task that is still running is signalled through taskQueue and dropped. needReload
		// then makes parsePage replace items instead of appending to them.
		if (pageTask != null && pageTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskQueue.signalChange();
			pageTask = null;
			this.needReload = true;
		}
		// The list is emptied first so the old rows disappear while the first page loads.
		// saveItems skips an empty list, so the saved history is kept.
		if (resetPage) {
			this.items = new ArrayList<Map<String, String>>();
			updateAdapter();
		}
		pageTask = new ResetPagingTask(this);
		pageTask.setTaskListener(pageCallback);
		pageTask.execute(new RequestParams[0]);
		// Registering the task with taskQueue lets a later reload or onDestroy signal it.
		taskQueue.addListener(pageTask);
	}

	/**
	 * Load next page and append to {@link #items} 
	 *
	 */
	final void loadMore() {
		// Only one load-more task runs at a time, so a tap while one is running is ignored.
		// Setting needReload to false makes parsePage append.
		if (cinemaTask == null || cinemaTask.getStatus() != AsyncTask.Status.RUNNING) {
			needReload = false;
			progressBar.setVisibility(View.VISIBLE);
			cinemaTask = new LexMoreTask(this);
			cinemaTask.setTaskListener(cinemaCallback);
			cinemaTask.execute(new RequestParams[0]);
			taskQueue.addListener(cinemaTask);
		}
	}
	
	private void initViews(LayoutInflater inflater, ViewGroup container){
		adapter = new LexAdapter(GarvarioApp.instance.getApplicationContext());

		// The footer is inflated without a parent. The load callbacks add it only when there is
		// more than one page.
		footerView = inflater.inflate(R.layout.foot, null);
		loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.moreLayout);
		progressBar = (ProgressBar) footerView.findViewById(R.id.loadingbar);
		
		listView = (MyListView) rootView.findViewById(R.id.listView);
		filterPanel = (LinearLayout) rootView.findViewById(R.id.filter);
		filterToggle = (ImageView) rootView.findViewById(R.id.filterToggle);
		filterHint = (TextView) rootView.findViewById(R.id.item_name);
		
		listView.setOnItemClickListener(this);
		loadMoreLayout.setOnClickListener(this);
		filterToggle.setOnClickListener(this);
		filterHint.setOnClickListener(this);
		rootView.findViewById(R.id.error_text).setOnClickListener(this);

		listView.setOnRefreshListener(new LexReloadCallback(this));
		listView.setOnScrollListener(new LexScrollListener(this));
	}
	
	//lets the listener classes build the request url
	String buildBase(int p) {
		return buildUrl(p);
	}

	String buildUrl(int p) {
		// urlBuilder is reused, so it is cleared before each build. Page 2 ends with
		// "&sa=next&ppage=2", and page 1 ends with "&sa=&ppage=1".
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append(new StringBuilder("http://www.events.example/mobcactivity.html?bxpos=")
				.append(getStringPref("gxpos", ""))
				.append("&miles=").append(encodeParam(miles))
				.append("&bypos=").append(getStringPref("gypos", ""))
				.append("&city=").append(encodeParam(city))
				.append("&time=").append(encodeParam(timeFilter))
				.append("&uid=").append(encodeParam(userId))
				.append("&bzzone=").append(encodeParam(district))
				.append("&type=").append(encodeParam(type))
				.append("&flag=").append(encodeParam(flag))
				//"next" for every page after the first
				.append("&sa=").append(p > 1 ? "next" : "")
				.append("&ppage=").toString());
		urlBuilder.append(p);
		return urlBuilder.toString();
	}

	final void parsePage(String content) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// When needReload is true, earlier items are discarded. Otherwise the parsed rows are
		// appended. The page counters come from the same content.
		// This runs off the UI thread, so the adapter's list is never changed here: the rows go to
		// a new list, which the task's listener hands to the adapter.
		items = needReload ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(items);

		lexService.parseList(content, list);
		mainCount = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(content, "maincnt"));
		pageTotal = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(content, "ppagecount"));
		currentPage = AppHelper.getInstance().toInteger(DataCache.getInstance().getValue(content, "ppage"));
		
		items.addAll(list);
	}

	private void saveItems() {
		// A null or empty list is never saved, so earlier saved history survives.
		if (items != null && items.size() > 0) {
			this.saveListPref(items, fileKey);
		}
	}

	final void saveScroll() {
		setIntPref(currKey,	scrollPosition);
	}

	final void setupSpinners() {
		// The spinner options are read from pageContent, so this must run after a page has been
		// parsed. The current filter value is passed in with the options.
		setupSpinner(R.id.timeSpinner, TuanService.getInstance().getCategoryNames(pageContent,
				"dyntime", "全部时间", "tuanList"), timeFilter, rootView)
				.setOnItemSelectedListener(this);
		setupSpinner(R.id.zoneSpinner, TuanService.getInstance().getCategoryNames(pageContent,
				"dynbzzone", "全部地区", "tuanList"), district, rootView)
				.setOnItemSelectedListener(this);
		setupSpinner(R.id.typeSpinner, TuanService.getInstance().getCategoryNames(pageContent,
				"dyntypename", "全部类型", "tuanList"), type, rootView)
				.setOnItemSelectedListener(this);
	}
	
	final void resetPaging(){
		// The footer is removed only when it could have been added (more than one page). The page
		// preference goes back to 1, and only when both spinners are ready.
		if (this.pageTotal > 1 && this.timeReady && this.typeReady){
				listView.removeFooterView(footerView);
		}
		//start over from the first page
		if ((this.timeReady && this.typeReady)){
			this.resetPage = Boolean.TRUE;
			AppHelper.getInstance().setIntPref("page", 1);
		}		
	}
	
	
	
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
    	// Saved items and the saved scroll index are restored before any network load.
    	this.items = getHistoryList(this.fileKey);
    	
    	rootView = inflater.inflate(R.layout.content_lex, container, false);
    	savedIndex = getIntPref(currKey, 0);
    	initViews(rootView, inflater);
    	
		initViews(inflater, container);
		
		reload();
    	
        return rootView;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The city defaults to 广州. The time and type filters come back from the preferences that
		// onItemSelected writes. At this point page is still 1.
		city = getStringPref("city", "广州");
		cacheKey = "rt_cactivity" + city;
		timeFilter = AppHelper.getInstance().getStringPref("lexactime", "");
		type = AppHelper.getInstance().getStringPref("lexactype", "");
		AppHelper.getInstance().setIntPref("page", page);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 1, 0, R.string.reload).setIcon(
				android.R.drawable.ic_menu_add);
		MenuItem im;
		if (AppHelper.getInstance().getBoolPref("1", Boolean.TRUE))
			im = menu.add(0, 6, 0, R.string.nopicmode);
		else
			im = menu.add(0, 6, 0, R.string.picmode);
		im.setIcon(android.R.drawable.ic_menu_upload_you_tube);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			reload();
			return true;
		case 6:
			AppHelper.getInstance().setBoolPref("1", !AppHelper.getInstance().getBoolPref("1", Boolean.TRUE));
			updateAdapter();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// A reload happens only when the city preference has changed since the last load. The page
		// is reset to 1 first so that fetchPage requests the first page. An empty city skips this
		// step.
		if (!city.equals("") && !city.equals(getStringPref("city", "广州"))) {
			city = getStringPref("city", "广州");
			cacheKey = "rt_cactivity" + city;
			resetPage = Boolean.TRUE;
			AppHelper.getInstance().setIntPref("page", 1);
			reload();
		}
		// Preference "1" switches item images on or off. The rows are refreshed only when it
		// changed while the fragment was away.
		if (lastPref != AppHelper.getInstance().getBoolPref("1", Boolean.TRUE)) {
			updateAdapter();
		}
		lastPref = AppHelper.getInstance().getBoolPref("1", Boolean.TRUE);
	}

	public String getPreference(String key, String value) {
		return AppHelper.getInstance().getStringPref(key, value);
	}

	public void setPreference(String key, String value) {
		AppHelper.getInstance().setStringPref(key, value);
	}

	public String encodeParam(String param) {
		// Only spaces are replaced here, with %20 each. For example, "a b" becomes "a%20b".
		return com.garvario.util.AppHelper.getInstance().toTrimmedString(param).replaceAll(" ", "%20");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The saved scroll position is reset to 0 and items are released. Registered tasks are
		// signalled through taskQueue.
		setIntPref(currKey, 0);
		items = null;
		GarvarioApp.dataStore.readMap(fileKey);
		this.taskQueue.signalChange();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//footer: show more
			case R.id.moreLayout:
				this.loadMore();
				break;
			//empty view: reload data
			case R.id.error_text:
				this.reload();
				break;
			case R.id.item_name:
			case R.id.filterToggle:
				this.toggleFilter();
				break;
            default:
                break;
		}
	}

	/**
	 * A listener for spinner change. If the selected index has changed, it
	 * should reset paging, save current spinner selection, and fetch filtered result,
	 *
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int pos, long id) {
		// Each spinner's "all" label stands for an empty filter. The selection field is updated
		// after the check, so reselecting the same position does nothing.
		String item = parent.getItemAtPosition(pos).toString();	
		//on item changed
		switch (parent.getId()) {
		case R.id.timeSpinner:
			if (this.timeSelection != pos) {
				this.timeFilter = "全部时间".equals(item) ? "" : item;
				//find the selected item
				selectedTextView = (TextView) view;
				selectedTextView.setGravity(Gravity.CENTER);
				//return to default(全部时间)
				this.timeSelection = 0;
				this.resetPaging();
				// Time and type are saved so that onCreate restores them. The zone is not saved.
				setStringPref("lexactime", this.timeFilter);
				if (!this.timeReady) {
					this.timeReady = Boolean.TRUE;
				} else {
					this.reload();
				}
			}
			//update previous spinner choice
			this.timeSelection = pos;
			break;
		case R.id.zoneSpinner:
			if (this.zoneSelection != pos) {
				// Choosing any zone clears the distance. For 当前位置, the reload waits until a
				// distance is picked in the dialog.
				this.miles = "";
				this.district = "全部地区".equals(item) ? "" : item;
				selectedTextView = (TextView) view;
				selectedTextView.setGravity(Gravity.CENTER);
				//radio buttons for choosing distance
				if ("当前位置".equals(item)) {
					//return to default(全部地区)
					this.zoneSelection = 0;
					//if user selects 当前位置 (around me), pop alertdialog to let him choose distance
					showDistanceDialog();
				} else {
					//return to default(全部地区)
					this.zoneSelection = 0;
					this.resetPaging();
					this.reload();
				}
			}
			this.zoneSelection = pos;
			break;
		//change on typeSpinner will refetch data
		case R.id.typeSpinner:
			if (this.typeSelection != pos) {
				this.type = "全部类型".equals(item) ? "" : item;
				selectedTextView = (TextView) view;
				selectedTextView.setGravity(Gravity.CENTER);
				//return to default(全部类型)
				this.typeSelection = 0;
				this.resetPaging();
				setStringPref("lexactype", this.type);
				if (!this.typeReady) {		
					this.typeReady = Boolean.TRUE;
				} else {
					this.reload();
				}
			}
			this.typeSelection = pos;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView arg0) {
		
	}

}
