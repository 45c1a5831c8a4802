/*
 * Keyword filter screen listing hotel brands and hot locations for the current city, plus a
 * free-text search box. onCreate loads the previously chosen brand and zone keys and the city
 * stored under "hcity", builds the views, and starts a load task. fetchHotels requests two
 * city-specific pages and feeds each one to a service parser that fills hotelItems and brandItems,
 * and refreshAdapter passes those lists and the selected keys to the adapter. Tapping the search
 * icon clears the stored keyword keys, saves the typed text as the only search word, and closes
 * the screen.
 */
package com.garvario.hotel;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvario.R;
import com.garvario.service.HotelService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.garvario.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class HotelFilterActivityKW extends BaseActivity {

	ExpandableListView listView;
	HotelService dataManager = HotelService.getInstance();
	private AlertDialog dialog3;
	private View filterView;
	private RelativeLayout loadingLayout5;
	private ProgressBar progressBar5;
	private EditText searchEdit;
	private ImageView searchIcon;
	/**
	 * Read from "hcity", the preference the city list screen writes when a city is tapped.
	 */
	private String cityName = "";

	private String resultUrl = "";

	private AsyncLoadTask loadTask;

	protected Handler handler = new Handler();

	FilterListAdapter adapter;

	List hotelItems = new ArrayList();

	private List brandItems = new ArrayList();

	private List gradeItems = new ArrayList();

	List selectedKeys = new ArrayList();

	/**
	 * Shared builder that is emptied before each URL is composed in fetchHotels.
	 */
	StringBuffer urlBuilder = new StringBuffer("");

	protected TaskObservable taskManager = new TaskObservable();

	private TaskListener resultListener = new FilterTaskListener(this);

	final void init() {
		// Cleared first so a repeat call does not duplicate keys; brand, hotel-brand and zone keys
		// are then appended in that order.
		selectedKeys.clear();
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeybrand", "")));
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeyhbrand", "")));
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeybzzone", "")));
		cityName = getPref("hcity", "广州");
	}

	private void initViews() {
		adapter = new FilterListAdapter(GarvarioApp.instance
				.getApplicationContext());
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setHint("酒店名，地点，著名地标");
		filterView = this.getLayoutInflater().inflate(R.layout.hotel_loading2,
				null);
		loadingLayout5 = (RelativeLayout) filterView
				.findViewById(R.id.loading_layout);
		progressBar5 = (ProgressBar) filterView
				.findViewById(R.id.progress_bar);
		listView = (ExpandableListView) findViewById(R.id.explist);
		listView.setSelector(R.drawable.label_background);
		listView.setOnGroupExpandListener(new KeywordFilterGroupExpandListener(this));
		listView.setOnChildClickListener(new KeywordFilterChildClickListener(this));
		searchIcon.setOnClickListener(this);
	}

	/**
	 * Blanks all four keyword-filter preferences, including the search word, so an earlier brand
	 * or zone choice does not persist next to a new text search.
	 */
	final void clearSearchKeys() {
		AppHelper.getInstance().setStringPref("hkeybrand", "");
		AppHelper.getInstance().setStringPref("hkeyhbrand", "");
		AppHelper.getInstance().setStringPref("hkeybzzone", "");
		AppHelper.getInstance().setStringPref("hsearchwd", "");
	}

	private void startLoadTask() {
		// Same replacement rule as the other filter screen: a running task is signalled through
		// taskManager and dropped, then a new one is started and registered.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
		}
		loadTask = new FilterLoadTask(this);
		loadTask.setTaskListener(resultListener);
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}

	final void fetchHotels() {
		// Brand data is fetched and parsed first; then the builder is reused for the hot-location
		// request, which fills the same two lists.
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.hotels.example/mobhotelbr.html?city="
				+ encodeSpaces(cityName));
		// The text returned from get() is cast to String and handed to the parser as that page's
		// content.
		resultUrl = (String) this.loadImageRef("", urlBuilder.toString(), true).get();
		// Two grade labels are appended before parsing, and loadBrandFilters receives them
		// alongside the brand lists.
		gradeItems.add("经济");
		gradeItems.add("豪华");
		dataManager.loadBrandFilters(resultUrl, hotelItems, brandItems,
				gradeItems);
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.hotels.example/mobhotelbz.html?city="
				+ encodeSpaces(cityName));
		resultUrl = (String) this.loadImageRef("", urlBuilder.toString(), true).get();
		dataManager.loadHotLocations(resultUrl, hotelItems, brandItems);
	}

	final void refreshAdapter() {
		adapter.setData(hotelItems, brandItems, selectedKeys);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advance_filter_button:
			startLoadTask();
			break;
		case R.id.search_icon:
			// Prior keys are cleared before the typed text is saved, leaving that single entry as
			// the only stored keyword criterion; an empty field saves an empty string.
			clearSearchKeys();
			List tempList = new ArrayList();
			tempList.add(searchEdit.getText().toString());
			AppHelper.getInstance().saveListPref("hsearchwd", tempList);

			finish();

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_filter_kw);
		init();
		initLoadingView();
		initViews();
		startLoadTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog3 != null) {
			dialog3.dismiss();
		}
		hotelItems = null;
		brandItems = null;
		gradeItems = null;
		selectedKeys = null;
		taskManager.signalChange();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
