/*
 * Shows the room prices for one hotel. onCreate reads the hotel id, name and stay dates from the
 * intent extras, then starts a PriceLoadTask with PriceTaskListener as its listener. The task
 * calls loadPrices, which builds the request URL, takes the response text from loadImageRef, and
 * has HotelService parse rooms into the prices list. updateAdapter and updateHeader show that
 * list. taskManager tracks started tasks and is signalled when a running load is replaced and on
 * destroy.
 */
package com.garvario.hotel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;
import com.garvario.service.HotelService;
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

public class HotelPriceActivity extends BaseActivity {
	
	/**
	 * Built in init with the application context; updateAdapter hands it the prices list.
	 */
	HotelRoomAdapter adapter;
	ListView priceList;
	
	HotelService priceStore = HotelService.getInstance();
	
	private AsyncLoadTask loadTask;
	private String requestKey = "";
	private String checkIn="";
	private String checkOut="";
	private String hotelId="";
	private String responseText="";
	private String hotelName = "";
	private String logTag = "HotelPriceActivity";
	
	private TaskListener taskCallback = new PriceTaskListener(this);
	/**
	 * Filled by HotelService.loadRoomDetails and shared with the adapter. It is set to null in
	 * onDestroy, so nothing may use it after that.
	 */
	private List prices=new ArrayList();
	/**
	 * Reused for every request; loadPrices clears it first.
	 */
	StringBuffer urlBuilder = new StringBuffer("");
	protected TaskObservable taskManager = new TaskObservable();

	
	private TextView checkInText;
	private TextView checkOutText;
	private TextView priceCountText;

	
	private void init(){
		this.checkInText = (TextView) this.findViewById(R.id.hotelcheckinex);
		this.checkOutText = (TextView) this.findViewById(R.id.hotelcheckoutex);
		this.priceCountText = (TextView) this.findViewById(R.id.hotelpricecountex);
		this.priceList = (ListView) this.findViewById(R.id.hotelpricelistid);
		
		this.adapter = new HotelRoomAdapter(GarvarioApp.instance.getApplicationContext());

	}

	final void updateAdapter(){
		this.adapter.setItems(this.prices);
	}
	
	/**
	 * Takes the result of loadImageRef through get() and parses it into prices together with the
	 * hotel name and dates. HttpException and SigningException pass up to PriceLoadTask, which
	 * turns them into FAILED.
	 */
	final void loadPrices() throws HttpException, SigningException {
			boolean flag = true;
			
			// Clearing first keeps a repeated load from appending a second URL to the first.
			this.urlBuilder.delete(0,urlBuilder.length());
			// The hotel id and both dates are URL-encoded before going into the query string.
			urlBuilder.append("http://www.hotelsite.example/mobhotelp.html?hoteluid=" + AppHelper.getInstance().urlEncode(hotelId)
					+ "&checkin=" + AppHelper.getInstance().urlEncode(checkIn) + "&checkout=" + AppHelper.getInstance().urlEncode(checkOut));
			responseText = (String) loadImageRef(requestKey, urlBuilder.toString(),
					flag).get();

			this.priceStore.loadRoomDetails(responseText, prices,hotelName,checkIn,checkOut);
	}
	
	
	/**
	 * Only a RUNNING task is signalled through taskManager and dropped. A pending or finished task
	 * is simply replaced by the new one.
	 */
	private void startLoad() {
		// 取消仍在运行的加载任务
		if (this.loadTask != null) {
			if (this.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.taskManager.signalChange();
				this.loadTask = null;
			}

		}
			this.loadTask = new PriceLoadTask(this);
			this.loadTask.setTaskListener(taskCallback);
			// Runs with an empty RequestParams array; doLoad takes everything it needs from the
			// activity.
			this.loadTask.execute(new RequestParams[0]);
			// Registered with taskManager so that later signalChange calls reach this task.
			this.taskManager.addListener(loadTask);
	}
	
	final void updateHeader() {
		this.checkInText.setText(checkIn);
		this.checkOutText.setText(checkOut);
		// The count comes from prices.size(), so three rooms show as 价格 3 条.
		this.priceCountText.setText("价格 " + prices.size()+" 条");

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A click on llLoading starts the load again.
		case R.id.llLoading:
			startLoad();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accom_roomlist);
		initLoadingView();
		
		// getExtras must be non-null, so the caller has to pass hotelpgid, hotelname, hcheckin and
		// hcheckout.
		hotelId = this.getIntent().getExtras().getString("hotelpgid");
		hotelName = this.getIntent().getExtras().getString("hotelname");
		checkIn = this.getIntent().getExtras().getString("hcheckin");
		checkOut = this.getIntent().getExtras().getString("hcheckout");
		
		ActionBar actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));
		actionBar.setTitle(hotelName+"价格");
		
		// init must run before startLoad so that the views and adapter exist when the task reports
		// back.
		init();
		startLoad();

	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// prices is dropped and signalChange reaches any registered task.
		this.prices=null;
		this.taskManager.signalChange();
	}
}
