/*
 * Timetable results screen in two modes chosen by the "station" extra: empty means a route search
 * by from city, to city and date, anything else lists trains passing a station. startQuery runs
 * LoadTimesheetTask, whose doLoad calls init to build the mode's URL, fetch the page under
 * cacheKey and parse rows into resultList and resultMap along with count and page values. The
 * filter dialog and the sort spinner change URL parameters and clear results with resetResults
 * before querying again. The current page number is shared through the "page" int preference.
 */
package com.garvario.train;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvario.base.ListViewHelper;
import com.garvario.base.MyListView;
import com.garvario.base.TitleBarHelper;
import com.garvario.service.TimesheetParser;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.EmojiTable;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TrainTimesheetActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * 数据
	 */
	private String logTag;
	private String fromCity;
	private String toCity;
	private String travelDate;
	private String responseHtml;
	private String stationName;
    /**
     * Key under which pages are fetched by loadImageRef in both modes; built from the route extras
     * and handed to TrainCheciActivity as "rootname".
     */
    String cacheKey;
	/**
	 * Filter parameters are built by the dialog's OK button as space-led lists of codes; the sort
	 * pair comes from the spinner.
	 */
	private String trainTypeParam;
	private String startTimeParam;
	private String arriveTimeParam;
	private String sortFieldParam;
	private String sortTypeParam;
	/**
	 * pageCount, totalCount and currentPage are read from each parsed page in init.
	 */
	int pageCount;
	private int totalCount;
	private int filterCount;
	int currentPage;
	int pageNumber;
	int selectionIndex;
	private int lastFilterIndex;
	/**
	 * Starts at 0, so the spinner's first selection of position 0 starts no extra query.
	 */
	private int lastSortIndex;
	/**
	 * Codes picked in the filter dialog; onItemClick fills them, and the OK button joins them into
	 * URL parameters.
	 */
	private List seatTypes;
	private List departureStations;
	private List arriveStations;
	/**
	 * True makes the next init start a new resultList; false, set by startRefresh, keeps the rows
	 * already loaded.
	 */
	boolean freshLoad;
	int selectedIndex;
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	private ListViewHelper listAdapterHelper;
	private String sortParts[];
	private final int defaultCode = 0;
	/**
	 * Rows bound by resultAdapter; init and resetResults may replace the list object, so an
	 * adapter built earlier keeps the old one.
	 */
	List resultList;
	private HashMap resultMap;
	private StringBuffer urlBuffer;

	/**
	 * 视图
	 */
	private TextView resultSummaryView;
	private Button filterButton;
	private Spinner sortSpinner;
	private AlertDialog filterDialog;
	private ArrayAdapter trainTypeAdapter;
	private ArrayAdapter startTimeAdapter;
	private ArrayAdapter arriveTimeAdapter;
	private ArrayAdapter seatTypeAdapter;
	View footerView;
	SimpleAdapter resultAdapter;

	private RelativeLayout footerLayout;
	MyListView resultListView;
	ProgressBar footerProgressBar;

	/**
	 * 监听
	 */
	protected TaskObservable taskManager;
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private TaskListener queryListener;
	private TaskListener refreshListener;

	private AsyncLoadTask queryTask;
	private AsyncLoadTask refreshTask;
	private TitleBarHelper titleBar;

	public TrainTimesheetActivity() {
		logTag = "TrainTimesheetActivity";
		pageCount = 0;
		totalCount = 0;
		filterCount = 0;
		currentPage = 0;
		pageNumber = 1;
		selectionIndex = 0;
		lastFilterIndex = 0;
		lastSortIndex = 0;
		seatTypes = new ArrayList();
		departureStations = new ArrayList();
		arriveStations = new ArrayList();
		freshLoad = true;
		selectedIndex = -1;
		taskManager = new TaskObservable();
		resultList = new ArrayList();
		resultMap = new HashMap();
		urlBuffer = new StringBuffer("");
		listAdapterHelper = new ListViewHelper();
		titleBar = new TitleBarHelper();
		queryListener = new TimesheetLoadCallback(this);
		refreshListener = new TimesheetMoreCallback(this);
		dateSetListener = new TimesheetDateListener(this);

	}

	/**
	 * Called by LoadTimesheetTask.doLoad, which maps its exceptions to FAILED.
	 */
	final void init() {

		String url = "";
		if (stationName.equals("")) {
			url = buildShikeUrl();
		} else {
			url = buildStationUrl();
		}
		responseHtml = (String) loadImageRef(cacheKey, url, true).get();

		// Only a fresh load gets a new list; a refresh passes the existing list, which already
		// holds earlier pages.
		if (freshLoad)
			resultList = new ArrayList();
		TimesheetParser.getInstance().parseTimesheet(responseHtml, resultList, resultMap, stationName);
		// maincnt, ppagecount and ppage values from the page give the total rows, page count and
		// current page, each through toInteger.
		totalCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(responseHtml, "maincnt"));
		pageCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(responseHtml, "ppagecount"));
		currentPage = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(responseHtml, "ppage"));
	}

	/**
	 * Route URL: clears the shared buffer, then appends each parameter through encodeSpaces, with
	 * the page number last as read from the "page" preference (default 1).
	 */
	private String buildShikeUrl() {
		pageNumber = AppHelper.getInstance().getIntPref("page", 1);
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append((new StringBuilder(
				"http://www.timetable.example/shike.html?fromcity="))
				.append(encodeSpaces(fromCity)).append("&tocity=")
				.append(encodeSpaces(toCity)).append("&date=")
				.append(encodeSpaces(travelDate)).append("&traintype=")
				.append(encodeSpaces(trainTypeParam)).toString());
		urlBuffer.append((new StringBuilder("&starttime="))
				.append(encodeSpaces(startTimeParam)).append("&arrivetime=")
				.append(encodeSpaces(arriveTimeParam))
				.append("&grabt=Y&sortfield=").append(encodeSpaces(sortFieldParam))
				.append("&sorttype=").append(encodeSpaces(sortTypeParam))
				.append("&ppage=").toString());
		urlBuffer.append(pageNumber);
		return urlBuffer.toString();
	}

	private String buildStationUrl() {
		// Station URL: no date, and sortfield and sorttype are always sent empty, so sort choices
		// change only the route URL.
		pageNumber = AppHelper.getInstance().getIntPref("page", 1);
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append((new StringBuilder(
				"http://www.timetable.example/chezhan.html?station="))
				.append(encodeSpaces(stationName)).append("&traintype=")
				.append(encodeSpaces(trainTypeParam)).append("&starttime=")
				.append(encodeSpaces(startTimeParam)).append("&arrivetime=")
				.append(encodeSpaces(arriveTimeParam)).append("&sortfield=")
				.append("&sorttype=").toString());
		urlBuffer.append((new StringBuilder("&ppage=")).toString());
		urlBuffer.append(pageNumber);
		return urlBuffer.toString();
	}

	/**
	 * Summary states the filter count and the result count, e.g. 3 and 40; the date subtitle
	 * appears only in route mode, and zero results also shows a toast.
	 */
	final void updateResultHeader() {
		resultSummaryView.setText((new StringBuilder("经过"))
				.append(filterCount).append("项筛选,共").append(totalCount)
				.append("条结果").toString());
		if (stationName.equals(""))
			titleBar.setSubtitle((new StringBuilder("( ")).append(travelDate)
					.append(" )").toString());
		if (totalCount == 0)
			showToast("暂时没有数据");
	}

	final void startQuery() {
		// A running query is signalled through taskManager and dropped, and freshLoad is set so
		// the next init starts a new list; a new query task is started in every case.
		if (queryTask != null && queryTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			queryTask = null;
			freshLoad = true;
		}

		queryTask = new LoadTimesheetTask(this);
		queryTask.setTaskListener(queryListener);
		queryTask.execute(new RequestParams[0]);
		taskManager.addListener(queryTask);
	}

	private void startRefresh() {
		// Only one refresh at a time: a tap while one is RUNNING is ignored; otherwise the footer
		// spinner shows and the next load appends.
		if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
			freshLoad = false;
			footerProgressBar.setVisibility(View.VISIBLE);
			refreshTask = new LoadMoreTimesheetTask(this);
			refreshTask.setTaskListener(refreshListener);
			refreshTask.execute(new RequestParams[0]);
			taskManager.addListener(refreshTask);
		}

	}

	/**
	 * Built once in onCreate; the four lists get their options from string arrays, item clicks and
	 * both buttons go to this activity, and the dialog view has no padding.
	 */
	private void buildFilterDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog, null);
		ListView trainTypeList = (ListView) view.findViewById(R.id.list_train_type);
		ListView startTimeList = (ListView) view.findViewById(R.id.list_start_time);
		ListView arriveTimeList = (ListView) view
				.findViewById(R.id.list_arrive_time);
		ListView seatTypeList = (ListView) view
				.findViewById(R.id.list_seat_type);
		Button okButton = (Button) view.findViewById(R.id.btn_dfdilog_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_dialog_cancel);
		trainTypeAdapter = new ArrayAdapter(this,
				R.layout.checked_text_view1, R.id.checked_text_view1,
				GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.train_type));
		startTimeAdapter = new ArrayAdapter(this,
				R.layout.checked_text_view1, R.id.checked_text_view1,
				GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.departure_station));
		arriveTimeAdapter = new ArrayAdapter(this,
				R.layout.checked_text_view1, R.id.checked_text_view1,
				GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.arrive_station));
		seatTypeAdapter = new ArrayAdapter(this,
				R.layout.checked_text_view1, R.id.checked_text_view1,
				GarvarioApp.instance.getApplicationContext().getResources().getStringArray(R.array.seat_type));
		trainTypeList.setAdapter(trainTypeAdapter);
		startTimeList.setAdapter(startTimeAdapter);
		arriveTimeList.setAdapter(arriveTimeAdapter);
		seatTypeList.setAdapter(seatTypeAdapter);
		listAdapterHelper.apply(trainTypeList);
		listAdapterHelper.apply(startTimeList);
		listAdapterHelper.apply(arriveTimeList);
		listAdapterHelper.apply(seatTypeList);
		// The train-type list is enabled and shown only in route mode; in station mode it keeps
		// the state set in the dialog layout.
		if (stationName.equals("")) {
			trainTypeList.setEnabled(true);
			trainTypeList.setVisibility(View.VISIBLE);
		}
		trainTypeList.setOnItemClickListener(this);
		startTimeList.setOnItemClickListener(this);
		arriveTimeList.setOnItemClickListener(this);
		seatTypeList.setOnItemClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		filterDialog = (new android.app.AlertDialog.Builder(this)).create();
		filterDialog.setView(view, 0, 0, 0, 0);
	}

	/**
	 * Clears results before a new query: removes the footer only when the last load reported more
	 * than one page, replaces both collections, resets the "page" preference to 1 and blanks the
	 * summary.
	 */
	final void resetResults() {
		if (pageCount > 1)
			resultListView.removeFooterView(footerView);
		resultList = new ArrayList();
		resultMap = new HashMap();
		AppHelper.getInstance().setIntPref("page", 1);
		resultSummaryView.setText("");
	}

	final void buildResultAdapter() {
		// Route mode uses train_result_1 and also binds "ticket1"; both modes map row keys to view
		// ids by position in the two arrays.
		if (stationName.equals(""))
			resultAdapter = new SimpleAdapter(
					GarvarioApp.instance.getApplicationContext(),
					resultList,
					R.layout.train_result_1,
					new String[] { "starttime", "arrivetime", "fromstation",
							"tostation", "fromstationflag",
							"tostationflag",
							"trainno" ,"title", "price1",
							 "price2","seat1","seat2","ticket1"
							 }, new int[] {
							R.id.tag_fromstationtime, R.id.tag_tostationtime,
							R.id.tag_fromstationcn, R.id.tag_tostationcn,
							R.id.tag_fromstationeng, R.id.tag_tostationeng,
							R.id.tag_trainid,R.id.tag_trainid_group, R.id.tag_y1,
							R.id.tag_y2 ,
							R.id.tag_x1, R.id.tag_x2,R.id.tag_start
							});
		else
			resultAdapter = new SimpleAdapter(
					GarvarioApp.instance.getApplicationContext(),
					resultList,
					R.layout.train_result_2,
					new String[] { "starttime", "arrivetime", "fromstation",
							"tostation", "fromstationflag",
							"tostationflag",
							"trainno" ,"title", "price1",
							 "price2","seat1","seat2"
							 }, new int[] {
							R.id.tag_fromstationtime, R.id.tag_tostationtime,
							R.id.tag_fromstationcn, R.id.tag_tostationcn,
							R.id.tag_fromstationeng, R.id.tag_tostationeng,
							R.id.tag_trainid,R.id.tag_trainid_group, R.id.tag_y1,
							R.id.tag_y2 ,
							R.id.tag_x1, R.id.tag_x2
							});
	}

	/**
	 * Sort options come from the parser; selection changes go to onItemSelected.
	 */
	final void setupSortSpinner() {
		Spinner spinner = setupSpinner(R.id.sort_spinner, TimesheetParser.getInstance().getSortOptions(),
				"");
		spinner.setOnItemSelectedListener(this);
	}

	final void updateDateString() {
		// Same year-month-day format as the search screen, with Calendar's zero-based month plus
		// one; saved under "train_sk_date" too.
		travelDate = (new StringBuilder(String.valueOf(selectedYear)))
				.append("-").append(getString2(selectedMonth + 1)).append("-")
				.append(getString2(selectedDay)).toString();
		AppHelper.getInstance().setStringPref("train_sk_date", travelDate);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// btn_refresh is the footer layout's id, so footer taps load the next page.
		case R.id.btn_refresh:
			startRefresh();
			break;
		case R.id.llLoading:
			startQuery();
			break;
		case R.id.rightBtn:
			dialPhone("95105105");
			break;
		case R.id.rightBtn2:
			showDialog(defaultCode);
			break;
		case R.id.bnt_filter:
			filterDialog.show();
			break;
		case R.id.btn_dfdilog_ok:
			resetResults();
			trainTypeParam = "";
			startTimeParam = "";
			arriveTimeParam = "";
			// Each picked code counts as one filter, plus one more when getPref returns "Y" for
			// key "Y"; e.g. 2 + 1 + 0 codes with "Y" set gives 4.
			filterCount = seatTypes.size() + departureStations.size()
					+ arriveStations.size();
			String s = getPref("Y", "");
			if (s.equals("Y"))
				filterCount++;
			// Each list is joined with a leading space per code, e.g. codes A and B give " A B";
			// the seatTypes list feeds trainTypeParam.
			for (int i = 0; i < seatTypes.size(); i++)
				trainTypeParam = (new StringBuilder(String
						.valueOf(trainTypeParam))).append(" ")
						.append(seatTypes.get(i).toString()).toString();

			for (int j = 0; j < departureStations.size(); j++)
				startTimeParam = (new StringBuilder(String
						.valueOf(startTimeParam))).append(" ")
						.append(departureStations.get(j).toString())
						.toString();

			for (int k = 0; k < arriveStations.size(); k++)
				arriveTimeParam = (new StringBuilder(String
						.valueOf(arriveTimeParam))).append(" ")
						.append(arriveStations.get(k).toString()).toString();

			startQuery();
		// OK has no break, so after starting the query it falls through and also hides the dialog.
		case R.id.btn_dialog_cancel:

			filterDialog.hide();
			break;

		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.train_timesheet);

		Bundle extras = getIntent().getExtras();
		fromCity = encodeSpaces(extras.getString("fromcity"));
		toCity = encodeSpaces(extras.getString("tocity"));
		travelDate = encodeSpaces(extras.getString("date"));
		// Cache key joins the already encoded from city, to city and date behind "rt_shike".
		cacheKey = (new StringBuilder("rt_shike")).append(fromCity)
				.append(toCity).append(travelDate).toString();
		stationName = encodeSpaces(extras.getString("station"));
		// Page starts at 1 and the train-type filter flag at "N" for each new screen.
		AppHelper.getInstance().setIntPref("page", pageNumber);
		AppHelper.getInstance().setStringPref("Y", "N");
		// Title bar layout 5 in route mode, 1 in station mode.
		titleBar.setup(stationName.equals("") ? 5 : 1, this);
		initLoadingView();

		footerView = getLayoutInflater().inflate(
				R.layout.footer_cell,
				null);
		footerLayout = (RelativeLayout) footerView
				.findViewById(R.id.btn_refresh);
		footerProgressBar = (ProgressBar) footerView
				.findViewById(R.id.footer_progress_bar);
		resultListView = (MyListView) findViewById(R.id.result_list);
		sortSpinner = (Spinner) findViewById(R.id.sort_spinner);
		resultSummaryView = (TextView) findViewById(R.id.txt_count_info);
		filterButton = (Button) findViewById(R.id.bnt_filter);
		filterButton.setText("筛选");
		Calendar calendar = Calendar.getInstance();
		Date date = AppHelper.getInstance().parseDate(travelDate);
		calendar.setTime(date);
		// Fields 1 and 5 are Calendar.YEAR and Calendar.DAY_OF_MONTH, so the picker opens on the
		// travel date.
		selectedYear = calendar.get(1);
		selectedMonth = calendar.get(Calendar.MONTH);
		selectedDay = calendar.get(5);
		if (stationName.equals("")) {
			// Route mode only: the second and action title buttons get images and send clicks to
			// onClick.
			titleBar.getSecondButton().setImageResource(R.drawable.b_img2);
			titleBar.getActionButton().setImageResource(R.drawable.b_img3);
			titleBar.getSecondButton().setOnClickListener(this);
			titleBar.getActionButton().setOnClickListener(this);
			titleBar.setTitle((new StringBuilder((new StringBuilder(
					String.valueOf(decodeSpaces(fromCity)))).append(" - ")
					.toString())).append(decodeSpaces(toCity)).toString());
		} else {
			titleBar.setTitle((new StringBuilder((new StringBuilder("经过"))
					.append(decodeSpaces(stationName)).toString())).append("的车次")
					.toString());
		}
		// startQuery runs before buildFilterDialog; the dialog is only needed once the filter
		// button is tapped.
		startQuery();
		buildFilterDialog();
		footerLayout.setOnClickListener(this);
		resultListView.setOnItemClickListener(this);
		filterButton.setOnClickListener(this);
		resultListView
				.setOnRefreshListener(new TimesheetRefreshListener(this));
		resultListView.setOnScrollListener(new TimesheetScrollListener(this));

	}

	@Override
	protected Dialog onCreateDialog(int i) {
		DatePickerDialog datepickerdialog;
		switch (i) {
		// defaultCode is the id passed by showDialog in onClick; any other id yields no dialog.
		case defaultCode:
			datepickerdialog = new DatePickerDialog(this, dateSetListener,
					selectedYear, selectedMonth, selectedDay);
			break;
		default:
			datepickerdialog = null;
			break;
		}
		return datepickerdialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the filter dialog if built, then signals taskManager, where each started task
		// was registered.
		if (filterDialog != null)
			filterDialog.dismiss();
		taskManager.signalChange();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		LinearLayout linearlayout = (LinearLayout) view;
		Bundle bundle = new Bundle();
		TextView trainNoView;
		TextView fromStationView;
		TextView toStationView;
		CheckedTextView checkedtextview;
		// One handler serves the four filter lists and the result list, told apart by the
		// AdapterView id.
		switch (adapterview.getId()) {
		case R.id.list_start_time:
			// Before toggling, an unchecked item adds its mapped code and a checked one removes
			// it; start-time picks map through seatTypeMap into seatTypes.
			checkedtextview = (CheckedTextView) linearlayout.getChildAt(0);
			if (!checkedtextview.isChecked()) {
				seatTypes.add(EmojiTable.seatTypeMap.get(checkedtextview
						.getText().toString()));
			} else {
				seatTypes.remove(EmojiTable.seatTypeMap.get(checkedtextview.getText()
						.toString()));
			}
			checkedtextview.toggle();
			break;
		case R.id.list_arrive_time:
			// Arrive-time picks map through departureStationMap into departureStations, and
			// seat-type picks below into arriveStations.
			checkedtextview = (CheckedTextView) linearlayout.getChildAt(0);
			if (!checkedtextview.isChecked()) {

				departureStations.add(EmojiTable.departureStationMap.get(checkedtextview
						.getText().toString()));
			} else {
				departureStations.remove(EmojiTable.departureStationMap
						.get(checkedtextview.getText().toString()));
			}
			checkedtextview.toggle();
			break;
		case R.id.list_seat_type:
			checkedtextview = (CheckedTextView) linearlayout.getChildAt(0);
			if (!checkedtextview.isChecked()) {

				arriveStations.add(EmojiTable.arriveStationMap.get(checkedtextview
						.getText().toString()));
			} else {
				arriveStations.remove(EmojiTable.arriveStationMap.get(checkedtextview
						.getText().toString()));
			}
			checkedtextview.toggle();
			break;
		case R.id.list_train_type:
			checkedtextview = (CheckedTextView) linearlayout.getChildAt(0);
			// The train-type list stores only an on/off flag under preference "Y" instead of a
			// code.
			if (!checkedtextview.isChecked())
				AppHelper.getInstance().setStringPref("Y", "Y");
			else
				AppHelper.getInstance().setStringPref("Y", "N");
			checkedtextview.toggle();
			break;
		case R.id.result_list:
			// Reads train id and station names from the row's first child and opens
			// TrainCheciActivity with them plus cacheKey as "rootname".
			trainNoView = (TextView) linearlayout.getChildAt(0).findViewById(
					R.id.tag_trainid);
			fromStationView = (TextView) linearlayout.getChildAt(0).findViewById(
					R.id.tag_fromstationcn);
			toStationView = (TextView) linearlayout.getChildAt(0).findViewById(
					R.id.tag_tostationcn);
			bundle.putString("rootname", cacheKey);
			bundle.putString(
					"checi",
					encodeSpaces(trainNoView.getText().toString()));
			bundle.putString(
					"fromstation",
					encodeSpaces(fromStationView.getText().toString()));
			bundle.putString(
					"tostation",
					encodeSpaces(toStationView.getText().toString()));
			startActivityNoAnim(TrainCheciActivity.class, bundle);
			break;
		}

	}

	@Override
	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {

		switch (adapterview.getId()) {
		case R.id.sort_spinner:
			if (lastSortIndex != i) {
				String s = adapterview.getItemAtPosition(i).toString();
				// The sortMap value is encoded and split on commas; only a two-part value replaces
				// the sort field and type, otherwise the previous pair stays, yet results still
				// reset and requery.
				sortParts = encodeSpaces((String) EmojiTable.sortMap.get(s)).split(
						",");
				if (sortParts.length == 2) {
					sortFieldParam = sortParts[0];
					sortTypeParam = sortParts[1];
				}
				resetResults();
				startQuery();
			}
			// Remembers the current position, so choosing it again starts no query.
			lastSortIndex = i;
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {

	}
	
	

}
