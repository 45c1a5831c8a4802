/*
 * Shows the stop list of one train. onCreate reads the train number, from and to stations and a
 * cache key from the intent extras, titles the page and starts a LoadCheciTask reporting to
 * CheciLoadCallback. init fetches the train page, parses its rows into resultList and reads the
 * row count, which showEmptyIfNone and bindAdapter then use.
 */
package com.garvario.train;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.garvario.base.TitleBarHelper;
import com.garvario.service.TimesheetParser;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.DataCache;
import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.List;

public class TrainCheciActivity extends BaseActivity {
	StationListAdapter checiAdapter;
	ListView listView;
	/**
	 * rootName is the caller's cache key, passed as the first argument of loadImageRef.
	 */
	private String trainNo,fromStation, toStation,pageHtml, rootName,logTag;
	private int resultCount;
	protected TaskObservable taskManager;
	private List resultList;
	private StringBuffer urlBuffer;
	private TitleBarHelper pageHelper;
	private AsyncLoadTask searchTask;
	private TaskListener searchListener;

	public TrainCheciActivity() {
		trainNo = "";
		pageHtml = "";
		rootName = "";
		logTag = "TrainCheciActivity";
		fromStation = "";
		toStation = "";
		resultCount = 0;
		taskManager = new TaskObservable();
		resultList = new ArrayList();
		urlBuffer = new StringBuffer("");
		pageHelper = new TitleBarHelper();
		searchListener = new CheciLoadCallback(this);
	}

	final void init() {
		String s = (new StringBuilder(
				"http://www.timetable.example/lieche.html?trainno=")).append(trainNo)
				.append("&sa=&page=1").toString();
		pageHtml = (String) loadImageRef(rootName, s, true).get();
		TimesheetParser.getInstance().parseCheci(pageHtml, resultList);
		// resultCount is the page's "maincnt" value as an integer; showEmptyIfNone toasts when it
		// is zero.
		resultCount = AppHelper.getInstance().toInteger(
				DataCache.getInstance().getValue(pageHtml, "maincnt"));
	}

	final void showEmptyIfNone() {
		if (resultCount == 0)
			showToast("暂时没有数据");
	}

	final void bindAdapter() {
		checiAdapter.setStations(resultList, fromStation, toStation);
	}

	private void startSearch() {
		// Starts a task only when none exists or the last is not RUNNING, so a tap on the loading
		// view mid-load does nothing; each new task is also added to taskManager.
		if (searchTask == null
				|| searchTask.getStatus() != AsyncTask.Status.RUNNING) {
			searchTask = new LoadCheciTask(this);
			searchTask.setTaskListener(searchListener);
			searchTask.execute(new RequestParams[0]);
			taskManager.addListener(searchTask);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llLoading:
			startSearch();
			break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.train_checi);
		pageHelper.setup(1, this);
		initLoadingView();
		Bundle extras = getIntent().getExtras();
		fromStation = encodeSpaces(extras.getString("fromstation"));
		toStation = encodeSpaces(extras.getString("tostation"));
		trainNo = encodeSpaces(extras.getString("checi"));
		rootName = encodeSpaces(extras.getString("rootname"));
		pageHelper.setTitle((new StringBuilder((new StringBuilder()).append(trainNo)
				.toString())).append("时刻表").toString());
		// Built before startSearch, since bindAdapter writes into it.
		checiAdapter = new StationListAdapter(GarvarioApp.instance.getApplicationContext());
		listView = (ListView) findViewById(R.id.result_list);

		startSearch();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Signals taskManager, to which each started search task was added.
		taskManager.signalChange();
	}

}
