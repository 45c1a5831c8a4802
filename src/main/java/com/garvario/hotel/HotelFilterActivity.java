/*
 * Filter screen for price, star and distance options shown in an expandable list. onCreate
 * snapshots the current price, star, distance and city values, loads the previously chosen keys
 * from comma-separated preferences, reads its mode flags from the launching intent, and then
 * starts a background load task. applyFilters fills the price and star lists from the service, and
 * refreshAdapter hands those lists plus the selected keys to the adapter. Confirm or back compares
 * the preferences against the snapshot and may set the "hchanged" flag before finishing, while
 * reset restores the default price range.
 */
package com.garvario.hotel;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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

public class HotelFilterActivity extends BaseActivity {

	ExpandableListView listView;
	HotelService dataManager = HotelService.getInstance();
	private AlertDialog dialog2;
	private View filterView;
	private RelativeLayout loadingLayout4;
	private ProgressBar progressBar4;
	private LinearLayout container;
	private Button confirmButton;
	private Button resetButton;
	/**
	 * priceKey, starKey, distKey and cityName hold the values captured at creation;
	 * saveFilterState compares against them.
	 */
	private String priceKey;
	private String starKey;
	private String distKey;
	/**
	 * Mode flags taken from intent extras: the type, whether distance filters load, and whether a
	 * change should be flagged.
	 */
	private String typeValue;
	private String isDistValue;
	private String cityName;
	private String needFlagValue;
	private AsyncLoadTask loadTask;

	protected Handler handler = new Handler();

	HotelFilterAdapter adapter;

	List priceItems = new ArrayList();

	private List starItems = new ArrayList();

	private List distItems = new ArrayList();

	/**
	 * Union of previously chosen price, star and distance keys, passed to the adapter to mark
	 * selected entries.
	 */
	List selectedKeys = new ArrayList();

	StringBuffer urlBuilder = new StringBuffer("");

	/**
	 * Each started load task is registered here; signalChange is sent when a running task is
	 * replaced and in onDestroy.
	 */
	protected TaskObservable taskManager = new TaskObservable();

	private TaskListener resultListener = new FilterTaskCallback(this);

	private void init() {
		priceKey = GarvarioApp.priceLabel;
		starKey = AppHelper.getInstance().getStringPref("hkeystar", "");
		distKey = AppHelper.getInstance().getStringPref("hkeydist", "");
		// The city default matches the one in saveFilterState, so an unset city compares equal and
		// counts as no change.
		cityName = AppHelper.getInstance().getStringPref("city", "广州");
	}

	final void loadSelectedKeys() {
		// Clearing first lets reset call this again without duplicating keys. Keys are then
		// appended in price, star, distance order.
		selectedKeys.clear();
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeyprice", "")));
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeystar", "")));
		selectedKeys.addAll(AppHelper.getInstance().splitCsv(AppHelper.getInstance().getStringPref("hkeydist", "")));
	}

	private void initViews() {
		adapter = new HotelFilterAdapter(GarvarioApp.instance
				.getApplicationContext());
		filterView = this.getLayoutInflater().inflate(R.layout.hotel_loading2,
				null);
		loadingLayout4 = (RelativeLayout) filterView
				.findViewById(R.id.loading_layout);
		progressBar4 = (ProgressBar) filterView
				.findViewById(R.id.progress_bar);
		confirmButton = (Button) findViewById(R.id.confirm_button_small);
		resetButton = (Button) findViewById(R.id.reset_button_small);
		container = (LinearLayout) findViewById(R.id.container_layout);

		Bundle bundle = this.getIntent().getExtras();// 获取传过来的参数
		typeValue = encodeSpaces(bundle.getString("type"));
		isDistValue = encodeSpaces(bundle.getString("isdist"));
		needFlagValue = encodeSpaces(bundle.getString("isneedflag"));
		if (typeValue.equals("price")) {
			sortMode = 0;
		}

		listView = (ExpandableListView) findViewById(R.id.explist);
		listView.setSelector(R.drawable.label_background);
		listView.setOnGroupExpandListener(new FilterGroupExpandListener(this));
		listView.setOnChildClickListener(new FilterChildClickListener(this));
		confirmButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
	}

	// Marks the filter as changed when any selection differs from the values captured at start
	private void saveFilterState() {
		String cityValue = AppHelper.getInstance().getStringPref("city", "广州");
		String priceValue = GarvarioApp.priceLabel;
		String starValue = AppHelper.getInstance().getStringPref("hkeystar", "");
		String distValue = AppHelper.getInstance().getStringPref("hkeydist", "");
		// Reset to "N" first, so the flag reads "Y" only for a real change. For example, if the
		// star preference moved from empty to "4" and isneedflag is "Y", it ends "Y"; with
		// isneedflag "N" it stays "N" even though something changed.
		AppHelper.getInstance().setStringPref("hchanged", "N");
		if (!priceValue.equals(priceKey) || !starValue.equals(starKey)
				|| !distValue.equals(distKey) || !cityValue.equals(cityName)) {
			if (needFlagValue.equals("Y")) {
				AppHelper.getInstance().setStringPref("hchanged", "Y");
			}
		}
	}

	private void startLoadTask() {
		// A task that is still running is signalled through taskManager and its reference dropped
		// before the replacement starts.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			loadTask = null;
		}
		loadTask = new HotelFilterLoadTask(this);
		loadTask.setTaskListener(resultListener);
		// Runs with an empty parameter array; the task is added to taskManager only after it has
		// started.
		loadTask.execute(new RequestParams[0]);
		taskManager.addListener(loadTask);
	}

	int sortMode;

	final void applyFilters() {
		dataManager.loadStarFilters(priceItems, starItems);
		// Distance options go into the same two lists as price and star, and only when the
		// launching intent set isdist to "Y".
		if (isDistValue.equals("Y")) {
			dataManager.loadDistanceFilters(priceItems, starItems);
		}
	}

	final void refreshAdapter() {
		adapter.setData(priceItems, starItems, selectedKeys);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.advance_filter_button:
			startLoadTask();
			break;
		case R.id.keyword_filter_button:
			// Opens the keyword filter screen with an empty bundle.
			startActivityNoAnim(com.garvario.hotel.HotelFilterActivityKW.class, bundle);
			break;
		case R.id.confirm_button_small:
			saveFilterState();
			finish();
			break;
		case R.id.reset_button_small:
			// Reset clears stored history, reloads the selected keys from preferences, and sets
			// the global price range back to 0–1000 with the unrestricted label before refreshing
			// the adapter.
			AppHelper.getInstance().clearSearchHistory();
			loadSelectedKeys();
			GarvarioApp.minPrice = 0;
			GarvarioApp.maxPrice = 1000;
			GarvarioApp.priceLabel = "价格不限";
			adapter.refresh();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_filter);
		// init must run first so the snapshot reflects preferences before this screen changes any
		// of them. The load task starts last, after the adapter and views exist.
		init();
		loadSelectedKeys();
		initLoadingView();
		initViews();
		startLoadTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog2 != null) {
			dialog2.dismiss();
		}
		// The lists are dropped and every registered task is signalled, so work still in flight is
		// told the screen is gone.
		priceItems = null;
		starItems = null;
		distItems = null;
		selectedKeys = null;
		taskManager.signalChange();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back records the change flag and finishes, and the key event is still passed on to
			// super.
			saveFilterState();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		// Hands the current lists to the adapter each time the screen resumes, before
		// super.onResume.
		adapter.setData(priceItems, starItems, selectedKeys);
		super.onResume();
	}

}
