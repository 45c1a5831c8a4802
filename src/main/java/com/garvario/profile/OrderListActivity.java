/*
 * Shows the user's ticket orders in a pull-to-refresh list and opens the detail screen for a
 * tapped row. onCreate sets the layout, and init wires the action bar and the list's click,
 * refresh and scroll listeners; startLoadTask then runs an OrderListTask. fetchOrderList and
 * setupAdapter are package-visible and never called inside this class. The task, callback and
 * listener objects are all built with this activity, and the shared orders list links fetching to
 * display. Every task is registered with taskManager so that signalChange in onDestroy reaches any
 * that are still running.
 */
package com.garvario.profile;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {
	private DataService dataManager = DataService.getInstance();
	private AsyncLoadTask task;
	private String response = "";
	private String token = "";
	private String title = "";
	MyListView listView;
	int position = 0;
	private int pageNumber = 1;

	/**
	 * Filled by fetchOrderList and bound by setupAdapter, so the adapter shows whatever maps
	 * DataService.loadOrders put here.
	 */
	List orders = new ArrayList();

	/**
	 * One buffer reused for every request URL; each use clears it first, so text from an earlier
	 * URL never leaks into the next.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");


	SimpleAdapter adapter;

	/**
	 * Holds every task started by startLoadTask, so one signalChange call reaches all of them.
	 */
	protected TaskObservable taskManager = new TaskObservable();
	private TaskListener taskCallback = new OrderListCallback(this);

	private void init() {
		token = getPref("","");
		listView = (MyListView)findViewById(R.id.fav_list);
		title = "景点门票订单";

		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle(title);
		actionBar.setHomeAction(new BackClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new OrderListRefreshCallback(this));
		listView.setOnScrollListener(new OrderListScrollListener(this));
	}



	/**
	 * Clears the shared buffer and builds the order query from the stored preference value. The
	 * response string comes from get() on the loadImageRef result, and loadOrders parses it into
	 * orders.
	 */
	final void fetchOrderList() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.tickets.example/mobticketorder.html?mobid="+ getPref("", ""));
		this.response = (String) loadImageRef("", urlBuilder.toString(),
				true).get();
		dataManager.loadOrders(response, orders);
	}

	/**
	 * Each key in the String array feeds the view ID at the same index, for example "amount" to
	 * order_amount. Both arrays must keep the same length and order. The hidden "mobid" and
	 * "orderid" columns are what onItemClick reads back.
	 */
	final void setupAdapter() {
		this.adapter = new SimpleAdapter(GarvarioApp.instance.getApplicationContext(),
				orders, R.layout.view_orders,
				new String[] { "destname", "traveldate", "amount",
						"orderstsdesc", "mobid", "orderid" }, new int[] {
						R.id.order_dest_name, R.id.order_date,
						R.id.order_amount, R.id.order_status, R.id.order_mobile,
						R.id.order_id, });

	}



	final void startLoadTask() {
		// A task that is still running is signalled through taskManager before its reference is
		// replaced.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			taskManager.signalChange();
			task = null;
		}
		task = new OrderListTask(this);
		task.setTaskListener(taskCallback);
		task.execute(new RequestParams[0]);
		// Registering after execute means the new task also receives later signalChange calls,
		// including the one from onDestroy.
		taskManager.addListener(task);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back:
			finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		initLoadingView();
		init();
		startLoadTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reaches every task ever added in startLoadTask, not only the latest one.
		taskManager.signalChange();
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		LinearLayout layout = (LinearLayout) view;
		Bundle bundle = new Bundle();
		switch (adapterview.getId()) {
		// The row's first child must contain the order_id and order_mobile views the adapter
		// filled. Their texts go to OrderTicketInfoActivity under the "orderid" and "mobid" keys,
		// which that screen reads in init.
		case R.id.fav_list: {
			// get the text of the layout
			TextView orderIdView = (TextView) layout.getChildAt(0).findViewById(R.id.order_id);
			TextView mobileView = (TextView) layout.getChildAt(0).findViewById(R.id.order_mobile);
			bundle.putString("orderid", orderIdView.getText().toString());
			bundle.putString("mobid", mobileView.getText().toString());
			startActivityNoAnim(OrderTicketInfoActivity.class, bundle);
			break;
		}
		}
	}
}
