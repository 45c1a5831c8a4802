/*
 * Shows a paged list of performances for the chosen city, filtered by a time spinner and a type
 * spinner. startDataTask launches a first-page task and loadMore a next-page task, each registered
 * with requestManager so that a new load or onDestroyView can signal it. loadCurrentPage builds a
 * URL from the city, the filters and the page in the "perpage" pref, and fetches it under
 * cacheKey. parseResult then turns the response into items. The list, the filter choices and the
 * spinner options are kept in prefs, so a later view starts where the last one left off.
 */
package com.garvario.hd;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.service.DataStore;
import com.garvario.service.TuanService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseFragment;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public class PerformanceFragment extends BaseFragment
		implements AdapterView.OnItemSelectedListener {

	DataStore dataManager = DataStore.getInstance();
	private AsyncLoadTask dataTask;
	private AsyncLoadTask moreTask;
	PerformanceListAdapter adapter;
	private String content = "";
	private String city = "";
	private String userId = "";
	String typeParam = "";
	String timeParam = "";
	private String unusedText = "";
	String cacheKey = "";
	private int mainCount = 0;
	int pageCount = 0;
	int currentPageNo = 0;
	int lastSelectedPosition = -1;
	int page = 1;
	private int lastTimeIndex = 0;
	private int lastCityIndex = 0;
	private int lastTypeIndex = 0;
	int savedPage = 0;
	int savedPosition = 0;
	int savedState = 0;
	/**
	 * While true, the next parseResult replaces items; loadMore sets it to false so the next page
	 * is appended instead.
	 */
	boolean needRefresh = true;
	private boolean lastLoginState = true;
	/**
	 * Rows handed to the adapter; onCreateView restores them from fileKey, and parseResult
	 * replaces the reference rather than editing the list in place.
	 */
	List items = new ArrayList();
	private StringBuffer urlBuilder = new StringBuffer("");
	protected TaskObservable requestManager = new TaskObservable();

	/**
	 * While a flag is false, the next changed selection on its spinner only sets it back to true
	 * and skips both the paging reset and the fetch; this class itself only ever sets these flags
	 * to true.
	 */
	boolean ignoreTimeSelect = Boolean.TRUE;
	boolean ignoreTypeSelect = Boolean.TRUE;
	/**
	 * While true, startDataTask empties items before fetching; onCreateView reads the saved
	 * spinner options only while it is false.
	 */
	boolean resetPage = Boolean.TRUE;
	private View rootView = null;

	private Spinner timeSpinner;
	private Spinner citySpinner;
	private Spinner subSpinner;
	private Spinner extraSpinner;
	private Spinner typeSpinner;
	private ImageView toggleImage;
	TextView toggleText = null;
	LinearLayout filterLayout;

	private TextView selectedItemView;
	View footerView;
	ProgressBar progressBar;
	private RelativeLayout loadMoreLayout;
	MyListView listView;

	private String timeOptions = "";
	private String typeOptions = "";

	/**
	 * Pref key for the saved list position; saveState writes it, onCreateView reads it, and
	 * onDestroyView resets it to 0.
	 */
	String contentKey = "PerformanceFragment:CURR_KEY_CONTENT";
	private String fileKey = "PerformanceFragment:FILE_KEY_CONTENT";

	private TaskListener dataListener = new FirstPageListener(this);
	private TaskListener moreListener = new PageLoadListener(this);
	LoadCallback requestListener = new ListDataCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastSelectedPosition = -1;
		city = getStringPref("city", "广州");
		// Keying the cache on the city gives each city its own cached response.
		cacheKey = "rt_p" + city;
		timeParam = AppHelper.getInstance().getStringPref("lexpertime", "");
		typeParam = AppHelper.getInstance().getStringPref("lexpertype", "");
		// The "perpage" pref decides which page loadCurrentPage requests, so it must be set before
		// the first fetch.
		AppHelper.getInstance().setIntPref("perpage", page);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restores the rows that saveItems last wrote under fileKey.
		items = getHistoryList(fileKey);

		// With a reset pending, the option strings stay empty, and splitting "" on commas gives a
		// one-element array holding an empty label.
		if (!resetPage) {
			timeOptions = getStringPref("spinnerTimeStr", "");
			typeOptions = getStringPref("spinnerTypeStr", "");
		}

		rootView = inflater.inflate(R.layout.performance_list, container, false);
		savedState = getIntPref(contentKey, 0);

		// This overload looks up views inside rootView, so it has to follow the inflate above.
		initViews(inflater);
		initViews(rootView, inflater);

		timeSpinner = setupSpinner(R.id.spinner_time, timeOptions.split(","),
				timeParam, rootView);
		timeSpinner.setOnItemSelectedListener(this);
		typeSpinner = setupSpinner(R.id.spinner_type, typeOptions.split(","),
				typeParam, rootView);
		typeSpinner.setOnItemSelectedListener(this);
		// Every view creation starts a fetch for the current city and filters.
		this.startDataTask();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle svdInst) {
		super.onActivityCreated(svdInst);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		// A city pref that differs from the one in use restarts paging at page 1 under the new
		// city's cacheKey.
		if (!(city.equals("")) && !(city.equals(getStringPref("city", "广州")))) {
			city = getStringPref("city", "广州");
			cacheKey = "rt_p" + city;
			resetPage = Boolean.TRUE;
			AppHelper.getInstance().setIntPref("perpage", 1);
			this.startDataTask();
		}

		// If pref "1" changed while the fragment was away, the adapter is given the items again so
		// its rows follow the new mode.
		if (lastLoginState != AppHelper.getInstance().getBoolPref("1", true)) {
			refreshAdapter();
		}
		lastLoginState = AppHelper.getInstance().getBoolPref("1", true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, 1, 0, R.string.menu_city).setIcon(
				android.R.drawable.ic_menu_add);

		MenuItem menuitem = null;
		// Item 6 offers the no-picture mode while pref "1" is true (the default) and the picture
		// mode otherwise.
		if (AppHelper.getInstance().getBoolPref("1", true)) {
			menuitem = menu.add(Menu.NONE, 6, 0, R.string.menu_pic_mode);
		} else {
			menuitem = menu.add(Menu.NONE, 6, 0, R.string.menu_normal_mode);
		}
		menuitem.setIcon(android.R.drawable.ic_menu_upload_you_tube);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			startActivity(new Intent().setClass(getActivity(), SwitchCityActivity.class));
			return true;
		case 6:
			// Flips pref "1" and refreshes the adapter; onCreateOptionsMenu reads the same pref to
			// pick item 6's label.
			AppHelper.getInstance().setBoolPref("1", !AppHelper.getInstance().getBoolPref("1", true));
			refreshAdapter();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Dropping the saved list and position means the next view starts fresh; the option
		// strings are kept for its spinners. Tasks registered with requestManager are then signalled.
		items = null;

		removeFromCache(fileKey);

		setIntPref(contentKey, 0);
		requestManager.signalChange();
	}

	/**
	 * Receives clicks from the footer, the filter toggle views and the refresh label, all wired up
	 * in initViews.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.loadMoreLayout:
			this.loadMore();
			break;
		case R.id.closeTitleTv:
		case R.id.closeIv:
			this.toggleFilter();
			break;
		case R.id.refreshTv:
			startDataTask();
			break;
		}
	}

	public void onNothingSelected(AdapterView parent) {

	}

	/**
	 * A selection at the same position as last time does nothing. A new one becomes the filter, is
	 * saved to prefs and, unless suppressed, refetches from page 1.
	 */
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		String selected = parent.getItemAtPosition(position).toString();
		switch (parent.getId()) {
		case R.id.spinner_time:
			if (lastTimeIndex != position) {
				// The label that initSpinners passes to getCategoryNames as the time spinner's
				// default entry means no time filter, so the parameter becomes empty.
				timeParam = "全部时间".equals(selected) ? "" : selected;
				selectedItemView = (TextView) view;
				selectedItemView.setGravity(Gravity.CENTER);
				// Set to 0 here, but replaced with position right after the branch.
				lastTimeIndex = 0;
				resetPaging();
				setStringPref("lexpertime", timeParam);

				if (!ignoreTimeSelect) {
					ignoreTimeSelect = Boolean.TRUE;
				} else {
					startDataTask();
				}
			}
			lastTimeIndex = position;
			break;
		case R.id.spinner_type:
			if (lastTypeIndex != position) {
				typeParam = "全部类型".equals(selected) ? "" : selected;
				selectedItemView = (TextView) view;
				selectedItemView.setGravity(Gravity.CENTER);
				lastTypeIndex = 0;
				resetPaging();
				setStringPref("lexpertype", typeParam);

				if (!ignoreTypeSelect) {
					ignoreTypeSelect = Boolean.TRUE;
				} else {
					startDataTask();
				}
			}
			lastTypeIndex = position;
			break;
		default:
			break;
		}
	}

	/**
	 * This acts only when neither spinner is suppressing its fetch. It removes the load-more
	 * footer if there was more than one page and sets the "perpage" pref back to 1.
	 */
	private void resetPaging() {
		if (pageCount > 1) {
			if (ignoreTimeSelect && ignoreTypeSelect) {
				listView.removeFooterView(footerView);
			}
		}
		if (ignoreTimeSelect && ignoreTypeSelect) {
			resetPage = Boolean.TRUE;
			AppHelper.getInstance().setIntPref("perpage", 1);
		}
	}

	/**
	 * A running first-page task is signalled through requestManager and dropped, and needRefresh
	 * makes the next parse replace items rather than append to them.
	 */
	private void startDataTask() {
		if (dataTask != null && dataTask.getStatus() == AsyncTask.Status.RUNNING) {
			requestManager.signalChange();
			dataTask = null;
			needRefresh = true;
		}

		// A pending reset clears the list on screen before the fetch; refreshAdapter then saves
		// nothing, because saveItems skips an empty list.
		if (resetPage) {
			items = new ArrayList();
			refreshAdapter();
		}
		dataTask = new PendingRefreshTask(this);
		dataTask.setTaskListener(dataListener);
		dataTask.execute(new RequestParams[0]);
		// Registering the task lets later signalChange calls, here or in onDestroyView, reach it.
		requestManager.addListener(dataTask);
	}

	/**
	 * The page comes from the "perpage" pref, defaulting to 1. The response is fetched under cacheKey
	 * and parsed into items.
	 */
	final void loadCurrentPage() {
		page = AppHelper.getInstance().getIntPref("perpage", 1);
		content = (String) loadImageRef(cacheKey, buildUrl(page), Boolean.TRUE)
				.get();
		parseResult(content);
	}

	/**
	 * Saves items under fileKey first, so a later onCreateView restores the same rows the adapter
	 * shows.
	 */
	final void refreshAdapter() {
		saveItems();
		adapter.setItems(items);
	}

	/**
	 * Only one next-page task runs at a time, and a tap while one is running is ignored.
	 * needRefresh false makes parseResult append the new rows, and the footer's progress bar is
	 * shown.
	 */
	final void loadMore() {
		if (moreTask == null || moreTask.getStatus() != AsyncTask.Status.RUNNING) {
			needRefresh = false;
			progressBar.setVisibility(View.VISIBLE);
			moreTask = new LoadDataTask(this);
			moreTask.setTaskListener(moreListener);
			moreTask.execute(new RequestParams[0]);
			requestManager.addListener(moreTask);
		}
	}

	/**
	 * Inflates the load-more footer, finds the list and filter views in rootView, and routes their
	 * clicks, pull-to-refresh and scroll events to this fragment and its helper listeners.
	 */
	private void initViews(LayoutInflater inflater) {
		footerView = inflater.inflate(R.layout.pull_to_refresh_footer, null);
		loadMoreLayout = (RelativeLayout) footerView
				.findViewById(R.id.loadMoreLayout);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
		listView = (MyListView) rootView.findViewById(R.id.weeklistview);
		filterLayout = (LinearLayout) rootView
				.findViewById(R.id.filterLayout);
		toggleImage = (ImageView) rootView
				.findViewById(R.id.closeIv);
		adapter = new PerformanceListAdapter(GarvarioApp.instance
				.getApplicationContext());

		// citySpinner and extraSpinner refer to the same time and type spinners that onCreateView
		// later gets from setupSpinner.
		citySpinner = (Spinner) rootView
				.findViewById(R.id.spinner_time);
		subSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_city_sub);
		extraSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_type);
		toggleText = (TextView) rootView
				.findViewById(R.id.closeTitleTv);

		subSpinner.setVisibility(View.GONE);

		toggleImage.setOnClickListener(this);
		toggleText.setOnClickListener(this);
		rootView.findViewById(R.id.refreshTv).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		loadMoreLayout.setOnClickListener(this);
		listView.setOnRefreshListener(new RefreshCallback(this));
		listView.setOnScrollListener(new ListScrollListener(this));
	}

	/**
	 * Clears and reuses one StringBuffer and passes each parameter through encodeSpaces. Page 1 or
	 * lower sends an empty sa value; later pages send next, so page 3 gives sa=next&ppage=3.
	 */
	String buildUrl(int absPage) {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder
				.append("http://www.shows.example/per2.html?city=")
				.append(encodeSpaces(city))
				.append("&time=")
				.append(encodeSpaces(timeParam))
				.append("&uid=")
				.append(encodeSpaces(userId))
				.append("&type=")
				.append(encodeSpaces(typeParam)).append("&flag=Y&sa=")
				.append(absPage <= 1 ? "" : "next").append("&ppage=");
		urlBuilder.append(absPage);
		return urlBuilder.toString();
	}

	void parseResult(String content) {
		List list = new ArrayList();
		// This runs off the UI thread, so the adapter's list is never changed here: the rows go to
		// a new list, which the task's listener hands to the adapter.
		items = needRefresh ? new ArrayList() : new ArrayList(items);
		// Rows go into a fresh list first; maincnt, ppagecount and ppage are then read from the
		// same response text through toInteger.
		dataManager.parsePerformances(content, list);

		mainCount = AppHelper
				.getInstance()
				.toInteger(
						DataCache.getInstance().getValue(content, "maincnt"));
		pageCount = AppHelper
				.getInstance()
				.toInteger(
						DataCache.getInstance().getValue(content, "ppagecount"));
		currentPageNo = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(content, "ppage"));

		// On a refresh this leaves only the new page; otherwise the new rows follow the kept ones,
		// so 20 kept plus 20 parsed gives 40.
		items.addAll(list);
	}

	/**
	 * A null or empty list is not written, so the rows saved earlier stay in place.
	 */
	private void saveItems() {
		if (items != null && items.size() > 0) {
			saveListPref(items, fileKey);
		}
	}

	/**
	 * Swaps between the filter panel and the title label that reopens it; a panel that is
	 * INVISIBLE is left as it is.
	 */
	private void toggleFilter() {
		if (filterLayout.getVisibility() == View.VISIBLE) {
			filterLayout.setVisibility(View.GONE);
			toggleText.setVisibility(View.VISIBLE);
		} else if (filterLayout.getVisibility() == View.GONE) {
			filterLayout.setVisibility(View.VISIBLE);
			toggleText.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores savedPosition under contentKey, which onCreateView reads back into savedState.
	 */
	final void saveState() {
		setIntPref(contentKey, savedPosition);
	}

	/**
	 * Rebuilds both spinners from the names in the last fetched content with the current filters
	 * selected, and saves the names for onCreateView. Each name gets a trailing comma, so names a
	 * and b give "a,b,", and split drops the trailing empty piece on the way back.
	 */
	final void initSpinners() {
		String timeStrings[] = TuanService.getInstance().getCategoryNames(content,
				"dyntime", "全部时间", "perList");
		String typeStrings[] = TuanService.getInstance().getCategoryNames(content,
				"dyntypename", "全部类型", "perList");
		timeSpinner = setupSpinner(R.id.spinner_time, timeStrings, timeParam,
				rootView);
		typeSpinner = setupSpinner(R.id.spinner_type, typeStrings, typeParam,
				rootView);

		timeOptions = "";
		for (int i = 0; i < timeStrings.length; i++) {
			timeOptions += timeStrings[i] + ",";
		}
		typeOptions = "";
		for (int i = 0; i < typeStrings.length; i++) {
			typeOptions += typeStrings[i] + ",";
		}

		setStringPref("spinnerTimeStr", timeOptions);
		setStringPref("spinnerTypeStr", typeOptions);
	}

}
