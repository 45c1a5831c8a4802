/*
 * Shows one hotel order and lets the user cancel it. init reads the order keys from the intent
 * extras and binds the views. fetchOrder parses the server reply into orderList, and bindOrderData
 * copies the first entry into the TextViews. The cancel button opens a confirmation dialog whose
 * listeners lead to the cancel path: startCancelTask, then cancelOrder, which throws ApiException
 * on a bad result code, and onCancelSuccess, which closes the screen. Both requests reuse
 * urlBuffer and response. Every task started here is registered with taskTracker, which onDestroy
 * signals.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.http.ApiException;
import com.garvario.service.DataService;
import com.garvario.task.AsyncLoadTask;
import com.garvario.task.Notifier;
import com.garvario.task.RequestParams;
import com.garvario.task.TaskListener;
import com.garvario.task.TaskObservable;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.lang.ref.WeakReference;

/**
 * 酒店订单详情
 *
 */
public class OrderHotelInfoActivity extends BaseActivity {
	/**
	 * Filled only by bindOrderData from the keys of the first order map.
	 */
	private TextView hotelNameView,  roomNameView, payModeView, amountView, timeSlotView, statusView;
	private TextView dateRangeView, roomNumView, contactNameView, contactMobileView, guestNameView, guestMobileView;
	private ScrollView contentView;
	private Button cancelButton;
	private DataService dataManager = DataService.getInstance();
	/**
	 * Set from the "mobid" and "orderid" extras. The list screen puts the row's order id text
	 * under "mobid", so mobId goes out as the orderid query parameter and orderId goes out as
	 * mobid.
	 */
	private String  orderId = "", mobId = "";
	//服务器返回结果
	private String response = "";
	String resultData = "";
	/**
	 * Set by cancelOrder only when the reply splits into exactly two parts. It starts empty, so a
	 * first reply that does not split fails the "0000" check.
	 */
	private String resultCode = "";
	private String  hKey = "",	domain = "" ;
	/**
	 * Raw list of maps filled by DataService.loadHotelOrders; only index 0 is ever displayed.
	 */
	private List orderList = new ArrayList();
	
	/**
	 * Shared by fetchOrder and cancelOrder; each clears it first so no earlier URL text is carried
	 * into the next request.
	 */
	private StringBuffer urlBuffer = new StringBuffer("");
	/** 任务跟踪器. */
	protected TaskObservable taskTracker = new TaskObservable();
	
	private AsyncLoadTask orderTask;
	/**
	 * Listeners are created once per activity and attached to every new task instance.
	 */
	private TaskListener orderTaskListener = new OrderHotelSubmitCallback(this);
	private AsyncLoadTask cancelTask;
	private TaskListener cancelTaskListener = new OrderHotelLoadCallback(this);
	
	//init data
	private void init() {
		// getExtras() is dereferenced directly, so the activity must be started with a Bundle
		// holding these keys, as OrderHotelListActivity does.
		mobId = encodeSpaces(getIntent().getExtras().getString("mobid"));
		orderId = encodeSpaces(getIntent().getExtras().getString("orderid"));
		hKey = encodeSpaces(getIntent().getExtras().getString("hkey"));
		domain = encodeSpaces(getIntent().getExtras().getString("domain"));
		
		hotelNameView = (TextView) findViewById(R.id.order_hoteldate_hotel_textview);
		roomNameView = (TextView) findViewById(R.id.order_hoteldate_room_textview);
		payModeView = (TextView) findViewById(R.id.order_hoteldate_paymodetextview);
		amountView = (TextView) findViewById(R.id.order_hoteldate_amount_textview);
		timeSlotView = (TextView) findViewById(R.id.order_info_time_edittext);
		statusView = (TextView) findViewById(R.id.order_hoteldate_paystatustextview);
		statusView = (TextView) findViewById(R.id.order_hoteldate_paystatustextview);
		dateRangeView = (TextView) findViewById(R.id.order_hoteldate_date_textview);
		roomNumView = (TextView) findViewById(R.id.order_hoteldate_roomnum_edittext);
		guestNameView = (TextView) findViewById(R.id.order_hoteldate_guestname_edittext);
		
		contactNameView = (TextView) findViewById(R.id.order_hoteldate_contact_name_edittext);
		contactMobileView = (TextView) findViewById(R.id.order_hoteldate_contact_mobile_edittext);
		guestMobileView = (TextView) findViewById(R.id.order_hoteldate_guestmobile_edittext);
		
		
		contentView = (ScrollView) findViewById(R.id.order_hoteldate_order_scrollview);
		cancelButton = (Button) findViewById(R.id.order_hoteldate_cancel_button);
		ActionBar actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setTitle("订单详情");
		actionBar.setHomeAction(new BackClickListener(this));
		// The activity itself handles clicks; onClick sends this button to showCancelDialog.
		cancelButton.setOnClickListener(this);
	}
	//绑定订单
	final void bindOrderData() {
		// Returns when no order was parsed, so contentView is made visible only once there is data
		// to show.
		if (orderList.size() == 0 || orderList == null) {
			return;
		}
		contentView.setVisibility(View.VISIBLE);	
		HashMap orderMap = new HashMap();
		// The new HashMap is replaced at once; the cast requires loadHotelOrders to store HashMap
		// entries.
		orderMap = (HashMap)orderList.get(0);
		
		hotelNameView.setText(toStr(orderMap.get("hotelname")));
		roomNameView.setText(toStr(orderMap.get("roomname")));
		// The pay mode is fixed text and never read from the order map.
		payModeView.setText("前台现付");
	
		amountView.setText(toStr(orderMap.get("amount")));
		dateRangeView.setText(toStr(orderMap.get("comedate")) + " 至  " 
				+ toStr(orderMap.get("leavedate")));
		// The arrival window is shown as the "comez" and "comew" values joined by a dash.
		timeSlotView.setText(toStr(orderMap.get("comez")) + " - " + toStr(orderMap.get("comew")));
		statusView.setText(toStr(orderMap.get("statusdesc")));
		
		roomNumView.setText(toStr(orderMap.get("roomnum")));
		
		contactNameView.setText(toStr(orderMap.get("contactname")));
		contactMobileView.setText(toStr(orderMap.get("contactmobile")));
		guestNameView.setText(toStr(orderMap.get("guestname")));
		guestMobileView.setText(toStr(orderMap.get("guestmobile")));
		
		String status = toStr(orderMap.get("status"));
		// Only status "C" hides the cancel button; every other status keeps it visible.
		if ("C".equals(status)) {
			cancelButton.setVisibility(View.GONE);
		}
	}
	
	//获取订单
	final void fetchOrder() {
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("http://www.hotelorders.example/mobhotelorder.html?orderid=").append(mobId)
		.append("&mobid=").append(this.getPref("", ""))
		.append("&domain=").append(domain) 
		.append("&hkey=").append(hKey);
		// The reply comes back in the WeakReference from loadImageRef and is read at once with
		// get(), cast to String.
		WeakReference future = super.loadImageRef("", urlBuffer.toString(), true);
		response = (String) future.get();
		dataManager.loadHotelOrders(response, orderList);		
	}	
	final void showCityChangeDialog(String cityId) {
		Notifier.create(1, this).showToast(cityId);
		// Shows the given message first, then a fixed cancel-failure toast naming mobId.
		showToast("订单" + mobId + "取消失败");
	}
	//启动任务
	private void startOrderTask() {
		// A running task is only dropped from the field. A new OrderHotelInfoTask is always built,
		// because an AsyncTask instance can execute once.
		if (orderTask != null && orderTask.getStatus() == AsyncTask.Status.RUNNING) {
			orderTask = null;
		}
		orderTask = new OrderHotelInfoTask(this);
		orderTask.setTaskListener(orderTaskListener);
		//execute task
		orderTask.execute(new RequestParams[0]);
		// Registering the task lets onDestroy's signalChange reach it.
		taskTracker.addListener(orderTask);
	}
	
	//取消订单
	private void showCancelDialog() {
		// setCancelable(false) stops Back from dismissing the dialog, so the user must choose. OK
		// goes to OrderHotelConfirmListener and the negative button goes to
		// OrderHotelCancelListener.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("取消" + mobId + "订单")
               .setCancelable(false)
               .setIcon(android.R.drawable.ic_menu_help)
               .setPositiveButton(R.string.btn_ok, new OrderHotelConfirmListener(this))
               .setNegativeButton(R.string.btn_cancel, new OrderHotelCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
	}
	//取消订单
	final void cancelOrder() throws ApiException {
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("http://www.hotelorders.example/choteltorder.html?orderid=").append(mobId)
		.append("&mobid=").append(orderId)
		.append("&domain=").append(domain) 
		.append("&hkey=").append(hKey);
				
		WeakReference future = super.loadImageRef("", urlBuffer.toString(), true);
		response = (String) future.get();
		
		// The result must have the form "code|text". For example, "0000|done" sets resultCode to
		// "0000" and resultData to "done".
		resultData = dataManager.getOrderDesc(mobId, response);
		
		String[] temp = resultData.split("\\|");
		if (temp.length  == 2) {
			resultCode = temp[0];
			resultData = temp[1];
		}
		// Any code other than "0000" becomes an ApiException, which is how a failed cancel reaches
		// the caller.
		if (!"0000".equals(resultCode)) {
			throw new ApiException("error");
		}
	}
	final void startCancelTask() {
		if (cancelTask != null && cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
			cancelTask = null;
		}
		// Same replace-and-register pattern as startOrderTask, using HotelInfoLoadTask and
		// cancelTaskListener.
		cancelTask = new HotelInfoLoadTask(this);
		cancelTask.setTaskListener(cancelTaskListener);
		//execute task
		cancelTask.execute(new RequestParams[0]);
		taskTracker.addListener(cancelTask);
	}
	
	final void showCancelProgress() {
		Notifier.create(1, this).showProgress("", getString(R.string.cancel));
	}
	final void onCancelSuccess() {
		// The progress is hidden before the toast, and finish closes the detail screen after a
		// successful cancel.
		Notifier.create(1, this).hideProgress("");
		showToast("订单" + mobId + "取消成功");
		finish();
	}
	
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
			// back
			case R.id.back_image_view:
				finish();
				break;
			
			case R.id.order_hoteldate_cancel_button:
				this.showCancelDialog();
				break;
			default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_hoteldate);
		// The loading view and init must run before startOrderTask, because the task's results are
		// bound into the views that init looks up.
		this.initLoadingView();
		//init data
		init();
		//启动刷新任务
		startOrderTask();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Notifies every task added to taskTracker that the activity is gone.
		taskTracker.signalChange();
	}
}
