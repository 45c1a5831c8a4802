/*
 * Shows one order's details and lets the user cancel it. onCreate calls init, which reads the
 * "orderid" and "mobid" extras, and then startInfoTask runs TicketInfoLoadTask with infoCallback.
 * loadOrderInfo parses into orderInfo, and fillOrderInfo copies its first map into the text views.
 * The cancel button opens a confirmation dialog, and that dialog's confirm button calls
 * startCancelTask, which runs OrderTicketInfoTask with cancelCallback. In that path cancelOrder
 * throws ApiException unless the result code is "0000", and onCancelSuccess closes the screen. The
 * field cancelTask holds the info-load task and infoTask holds the cancel task.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

public class OrderTicketInfoActivity extends BaseActivity {
	private DataService dataManager = DataService.getInstance();
	private AsyncLoadTask cancelTask;
	private AsyncLoadTask infoTask;
	private String mobile = "";	
	private String orderId = "";
	private String response = "";
	private ScrollView infoScroll;
	String price = "";
	private String resultCode = "";
	/**
	 * Only element 0 is ever read, by fillOrderInfo.
	 */
	private List orderInfo = new ArrayList();
	private TextView orderIdView;
	private TextView statusView;
	private TextView destView;
	private TextView ticketNameView;
	private TextView ticketNumView;
	private TextView amountView;
	private TextView travelDateView;
	private TextView travelNameView;
	private TextView travelMobileView;
	private TextView bookNameView;
	private TextView bookMobileView;
	private Button cancelButton;
	/**
	 * A single URL buffer is shared by loadOrderInfo and cancelOrder, and each clears it before
	 * use.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");
	protected TaskObservable taskManager = new TaskObservable();
	private TaskListener infoCallback = new TicketSubmitCallback(this);
	private TaskListener cancelCallback = new TicketLoadCallback(this);

	private void init() {
		// getExtras() must be non-null, so this screen expects to be started with both keys set.
		// Each value passes through encodeSpaces before it is used in a URL.
		orderId = encodeSpaces(getIntent().getExtras().getString("orderid"));
		mobile = encodeSpaces(getIntent().getExtras().getString("mobid"));
		
		orderIdView = (TextView) findViewById(R.id.order_id);
		 statusView = (TextView) findViewById(R.id.order_status);
		 destView = (TextView) findViewById(R.id.order_dest_name);
		 ticketNameView = (TextView) findViewById(R.id.ticket_name);
		 ticketNumView = (TextView) findViewById(R.id.ticket_number);
		 amountView = (TextView) findViewById(R.id.ticket_amount);
		 travelDateView = (TextView) findViewById(R.id.ticket_traveldate);
		 travelNameView = (TextView) findViewById(R.id.ticket_travelername);
		 travelMobileView = (TextView) findViewById(R.id.ticket_travelermobile);
		 bookNameView = (TextView) findViewById(R.id.ticket_bookname);
		 bookMobileView = (TextView) findViewById(R.id.ticket_bookmobile);
		 infoScroll = (ScrollView) findViewById(R.id.doctor_info);
		 cancelButton = (Button) findViewById(R.id.ticket_cancel);
		 cancelButton.setOnClickListener(this);
		
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("订单详情");
		actionBar.setHomeAction(new BackClickListener(this));
		
	}

	/**
	 * Returns early when parsing produced no maps, so the scroll view's visibility is left
	 * unchanged. Otherwise it shows the first order's fields through toStr. It hides the cancel
	 * button when the "ordersts" value is "C".
	 */
	final void fillOrderInfo() {
		if(orderInfo.size() == 0 || orderInfo==null) {
			return;
		}
		infoScroll.setVisibility(View.VISIBLE);
		 HashMap map = new HashMap();
		 map = (HashMap) orderInfo.get(0);
			 orderIdView.setText(toStr(map.get("orderid")));
			 statusView.setText(toStr(map.get("orderstsdesc")));
			 destView.setText(toStr(map.get("destname")));
			 ticketNameView.setText(toStr(map.get("ticketname")));
			 ticketNumView.setText(toStr(map.get("ticketnum")));
			 amountView.setText(toStr(map.get("amount")));
			 travelDateView.setText(toStr(map.get("traveldate")));
			 travelNameView.setText(toStr(map.get("travelname")));
			 travelMobileView.setText(toStr(map.get("travelmobile")));
			 bookNameView.setText(toStr(map.get("bookname")));
			 bookMobileView.setText(toStr(map.get("bookmobile")));
			 if("C".equals(toStr(map.get("ordersts")))) {
					cancelButton.setVisibility(View.GONE);				 
			 }

	}

	/**
	 * Uses the same query as the list screen with orderid added. The mobid here comes from the
	 * stored preference, not from the "mobid" extra.
	 */
	final void loadOrderInfo() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.tickets.example/mobticketorder.html?orderid="+ orderId+ "&mobid="+ getPref("", ""));
		this.response = (String) loadImageRef("", urlBuilder.toString(),
				true).get();
		dataManager.loadOrders(response, orderInfo);
	}

	/**
	 * Shows two long toasts one after the other: the given message, then a fixed failure text
	 * containing the order id.
	 */
	final void showCityChangeDialog(String message) {
		Notifier.create(Toast.LENGTH_LONG, this).showToast(message);
		showToast("订单" + orderId + "取消失败");
	}
	
	private void startInfoTask() {
		// When the old task is still running, the reference is only dropped. That task is not
		// signalled and stays registered in taskManager.
		if (cancelTask != null && cancelTask.getStatus() == AsyncTask.Status.RUNNING) {
			cancelTask = null;
		}
		cancelTask = new TicketInfoLoadTask(this);
		cancelTask.setTaskListener(infoCallback);
		cancelTask.execute(new RequestParams[0]);
		taskManager.addListener(cancelTask);
	}

	/**
	 * setCancelable(false) means only the two buttons can close the dialog. Confirming dismisses
	 * it first and then starts the cancel request.
	 */
	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消"+orderId+"订单")
				.setCancelable(false)
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(R.string.submit,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {								
								dialog.dismiss();
								startCancelTask();
							}
						})
				.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Sends the order id together with the mobile value from the extras. getOrderDesc is expected
	 * to return "code|text": "0000|done" splits on the escaped literal pipe into resultCode "0000"
	 * and price "done", and no exception is thrown. When the split does not give exactly two
	 * parts, resultCode keeps its earlier value. On a first call that value is empty, so the
	 * method throws.
	 */
	final void cancelOrder() throws ApiException {
		// execute the request
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder.append("http://www.tickets.example/cticketorder.html?orderid="+ orderId);
		urlBuilder.append("&mobid=").append(mobile);
		this.response = (String) loadImageRef("", urlBuilder.toString(),
				true).get();
		this.price = dataManager.getOrderDesc(orderId, response);
			// parse the response text
			String[] tmpStrings = this.price.split("\\|");
			if (tmpStrings.length == 2) {
				this.resultCode = tmpStrings[0];
				this.price = tmpStrings[1];
			}

			if (!"0000".equals(resultCode)) {	
				ApiException ex = new ApiException("error");
				throw ex;
			}
	}

	
	final void startCancelTask() {
		// Follows the same replace-and-register pattern as startInfoTask, without signalling a
		// task that is still running.
		if (infoTask != null && infoTask.getStatus() == AsyncTask.Status.RUNNING) {
			infoTask = null;
		}
		infoTask = new OrderTicketInfoTask(this);
		infoTask.setTaskListener(cancelCallback);
		infoTask.execute(new RequestParams[0]);
		taskManager.addListener(infoTask);
	}
	
	/**
	 * Opens a progress notice; onCancelSuccess hides it by passing the same first argument to
	 * hideProgress.
	 */
	final void showCancelingMessage() {
		Notifier.create(Toast.LENGTH_LONG,this)
		.showProgress("",getString(R.string.tcon_2000));	
	}

	/**
	 * Hides the progress notice, confirms with a toast, and closes the screen, so the user returns
	 * to the previous activity.
	 */
	final void onCancelSuccess() {
		Notifier.create(Toast.LENGTH_LONG,this).hideProgress("");
		showToast("订单" + orderId + "取消成功");
		finish();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back:
			finish();
			break;

		case R.id.ticket_cancel:
			showCancelDialog();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_info);
		initLoadingView();
		init();
		startInfoTask();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Signals every task registered by startInfoTask and startCancelTask.
		taskManager.signalChange();
	}

}
