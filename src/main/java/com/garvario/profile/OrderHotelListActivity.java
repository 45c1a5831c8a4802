/*
 * Lists the user's hotel orders and opens one in OrderHotelInfoActivity. onCreate binds the list
 * and starts a HotelOrderLoadTask. loadOrders requests the orders for the stored preference value
 * and parses them into orderList. createAdapter maps each order map onto a row of
 * order_checkbook_list. Each row also holds the ids the detail screen needs in its own TextViews,
 * which onItemClick reads back into the Bundle.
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
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * 酒店订单列表
 *
 */

public class OrderHotelListActivity extends BaseActivity {
	/**
	 * init attaches the item click, refresh and scroll listeners to it.
	 */
	MyListView listView;
	SimpleAdapter adapter;
	private AsyncLoadTask loadTask;
	private DataService dataManager = DataService.getInstance();
	private String response = "";
	private String mobId = "";
	private String title = "" ; 
	//计数器
	int count = 0;
	private int pageIndex3 = 1;
	
	//订单数据
	List orderList = new ArrayList();
	
	//tools
	private StringBuffer urlBuffer = new StringBuffer("");
	/** 任务跟踪器. */
	protected TaskObservable taskTracker = new TaskObservable();
	private TaskListener loadTaskListener = new OrderHotelListCallback(this);  
	  
	//init数据
	private void init() {
		mobId = getPref("", "");
		listView = (MyListView) findViewById(R.id.order_checkbook_infoList);
		title = "预定酒店订单";
		
		ActionBar actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setTitle(title);
		actionBar.setHomeAction(new BackClickListener(this));
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new HotelListRefreshCallback(this));//设置刷新监听
		listView.setOnScrollListener(new HotelListScrollListener(this));
	}
	//加载订单
	final void loadOrders() {
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("http://www.hotelorders.example/mobhotelorder.html?mobid=" + this.getPref("", ""));
		// The reply is read at once from the WeakReference returned by loadImageRef and cast to
		// String.
		WeakReference future = super.loadImageRef("", urlBuffer.toString(), true);
		response = (String) future.get();
		
		dataManager.loadHotelOrders(response, orderList);
	}	
	//订单列表适配器
	final void createAdapter() {
		//#对应id
		adapter = new SimpleAdapter(GarvarioApp.instance.getApplicationContext(),
				orderList,
				R.layout.order_checkbook_list, 
				new String[]{"hotelname","hodate",
						"amount","statusdesc",
						"mobid", "orderid",
						"hkey", "domain"},
				new int[]{R.id.order_checkbook_title_tv,R.id.order_checkbook_hotel_tv,
						R.id.order_checkbook_amount_tv,R.id.order_checkbook_state_tv,
						R.id.order_checkbook_mobid_tv, R.id.order_checkbook_orderid_tv,
						R.id.order_checkbook_hkey_tv, R.id.order_checkbook_domain_tv
				});
	}
	final void startLoadTask() {
		// When a load is still running, taskTracker is signalled before the field is replaced, so
		// the tracked tasks are told of the change.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			taskTracker.signalChange();
			loadTask = null;
		}
		loadTask = new HotelOrderLoadTask(this);
		loadTask.setTaskListener(loadTaskListener);
		loadTask.execute(new RequestParams[0]);
		taskTracker.addListener(loadTask);
	}
	
	@Override
	public void onClick(View clickView) {

		switch (clickView.getId()) {
			// back
			case R.id.back_image_view:
				finish();
				break;
			
		  default:
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_checkbook_list_info);
		this.initLoadingView();
		//init data
		init();
		//启动刷新任务
		startLoadTask();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskTracker.signalChange();
	}
	
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		LinearLayout layout = (LinearLayout) view;
		Bundle bundle =new Bundle();
		TextView msgTextView, orderidTextView, hkeyTextView, domainTextView;
		
		switch(parent.getId()) {
			case R.id.order_checkbook_infoList:
				// Each view is looked up under the row layout's first child, so the row layout
				// must keep them there.
				orderidTextView = (TextView) layout.getChildAt(0).findViewById(R.id.order_checkbook_orderid_tv);
				msgTextView = (TextView) layout.getChildAt(0).findViewById(R.id.order_checkbook_mobid_tv);
				hkeyTextView = (TextView) layout.getChildAt(0).findViewById(R.id.order_checkbook_hkey_tv);
				domainTextView = (TextView) layout.getChildAt(0).findViewById(R.id.order_checkbook_domain_tv);
				
				// The orderid view's text is stored under "mobid" and the mobid view's text under
				// "orderid". OrderHotelInfoActivity then sends its mobId as the orderid query
				// parameter, so the order id reaches the server in that slot.
				bundle.putString("mobid", 
						AppHelper.getInstance().toTrimmedString(orderidTextView.getText().toString()));
				bundle.putString("orderid", 
						AppHelper.getInstance().toTrimmedString(msgTextView.getText().toString()));
				bundle.putString("hkey", 
						AppHelper.getInstance().toTrimmedString(hkeyTextView.getText().toString()));
				bundle.putString("domain", 
						AppHelper.getInstance().toTrimmedString(domainTextView.getText().toString()));
				startActivityNoAnim(OrderHotelInfoActivity.class, bundle); 
				break;
		  default:
		}
	}
}
