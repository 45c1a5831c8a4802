/*
 * Activity where a user fills in a ticket order for a scenery spot and sends it to a remote order
 * service. onCreate takes a saved preference as the contact mobile, then init binds the views,
 * reads destination, ticket, price and ids from the intent extras, and shows tomorrow as the
 * default travel date. A submit click copies the traveler mobile into the contact fields,
 * validates the form and starts a TicketSubmitTask whose outcome goes to submitCallback.
 * submitOrder builds an encoded request URL, parses a "code|orderId" reply and throws ApiException
 * unless an order id and code "0000" come back. urlBuilder is shared: it holds the request URL
 * first and the success dialog text later.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;

public class OrderTicketInfoSubmitActivity extends BaseActivity {
	private DataService dataManager = DataService.getInstance();
	private AsyncLoadTask submitTask;
	private String mobile = "";
	private String contactName = "";
	/**
	 * Raw reply text from the order request, before DataService parses it.
	 */
	private String orderResponse = "";
	/**
	 * Set only when the parsed reply splits into exactly two parts, so an empty value means no
	 * order id was returned.
	 */
	private String orderId = "";
	String resultCode = "";
	private String destName = "";
	private String ticketName = "";
	private String price = "";
	private String ticketId = "";
	private String sceneryId = "";
	private String travelName = "";
	private String travelMobile = "";
	private String travelDate = "";
	private final int unused = 0;
	private String travelNum = "";

	private TextView destView;
	private TextView ticketNameView;
	private TextView priceView;
	private EditText contactEdit;
	private TextView contactView;
	private EditText nameEdit;
	private EditText mobileEdit;
	private TextView dateView;
	private EditText ticketNumEdit;
    private Button   submitButton;
    private AlertDialog successDialog;
	/**
	 * Reused buffer, cleared before each use in submitOrder and showLoadingDialog.
	 */
	private StringBuffer urlBuilder = new StringBuffer("");
	/**
	 * Each submit task is added here, and onDestroy calls signalChange to notify them.
	 */
	protected TaskObservable taskManager = new TaskObservable();

	private TaskListener submitCallback = new OrderSubmitListener(this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new OrderDateSetListener(this);
	/**
	 * Date fields in Calendar form, with month zero-based; they seed both the date picker and the
	 * default date text.
	 */
	int year,month,day;
	private void init() {	
		Calendar c = Calendar.getInstance();
		// Adding one day to now makes the default travel date the next day.
		c.setTime(AppHelper.getInstance().addDays(new Date(),1));
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		
		destView = (TextView) findViewById(R.id.order_dest_name);
		ticketNameView = (TextView) findViewById(R.id.ticket_name);
		priceView = (TextView) findViewById(R.id.ticket_amount);
		contactEdit = (EditText) findViewById(R.id.ticket_bookname);
		contactView = (TextView) findViewById(R.id.ticket_bookmobile);
		dateView = (TextView) findViewById(R.id.ticket_traveldate);
		ticketNumEdit = (EditText) findViewById(R.id.ticket_number);
		nameEdit = (EditText) findViewById(R.id.ticket_travelername);
		mobileEdit = (EditText) findViewById(R.id.ticket_travelermobile);
		submitButton = (Button) findViewById(R.id.ticket_cancel);
		
		// getExtras() is dereferenced directly, so the starting intent must carry these extras.
		destName = getIntent().getExtras().getString("destname");
		price = getIntent().getExtras().getString("price");
		ticketName = getIntent().getExtras().getString("ticketname");
		ticketId = getIntent().getExtras().getString("ticketid");
		sceneryId = getIntent().getExtras().getString("sceneryid");
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("订单填写");
		actionBar.setHomeAction(new BackClickListener(this));
		
		
		destView.setText(destName);
		ticketNameView.setText(ticketName);
		priceView.setText(price + "元");
		// Both fields show the stored mobile, because onCreate set contactName to the same value
		// before calling init.
		contactEdit.setText(mobile);
		contactView.setText(contactName);
		setDefaultDate();
		submitButton.setOnClickListener(this);
		dateView.setOnClickListener(this);
	}
	
 

	
	final void submitOrder() throws ApiException {
		contactName = contactView.getText().toString();
		travelName = nameEdit.getText().toString();
		travelMobile = mobileEdit.getText().toString();
		travelDate = dateView.getText().toString();
		travelNum = ticketNumEdit.getText().toString();
		// This overwrites the contactView value read above, so the text of contactEdit is what
		// gets sent as bname.
		contactName = contactEdit.getText().toString();
		// execute the request
		urlBuilder.delete(0, urlBuilder.length());
		// set the url
		urlBuilder.append("https://www.tickets.example/genticketorder.html?refid="
				+ "YOUR_REF_ID" + "&sceneryid=" + Uri.encode(sceneryId)+ "&ticketid=" + Uri.encode(ticketId));
		urlBuilder.append("&bname=" + Uri.encode(contactName) + "&mobid=" + Uri.encode(mobile)+ "&tname=" + Uri.encode(travelName));
		urlBuilder.append("&tmobile=" + Uri.encode(travelMobile) + "&tdate=" + Uri.encode(travelDate) + "&tnum=" + Uri.encode(travelNum));
		urlBuilder.append("&destname=" + Uri.encode(destName) + "&amount=" + Uri.encode(price)+ "&fuid=" + Uri.encode(getPref("", "")));
		this.orderResponse = (String) loadImageRef("", urlBuilder.toString(),
				true).get();
		// DataService turns the reply into text of the form code|orderId.
		this.resultCode = dataManager.getOrderDesc(orderId, orderResponse);
			// parse the response text
			String[] tmpStrings = this.resultCode.split("\\|");
			// For example "0000|12345" gives orderId "12345" and resultCode "0000"; text without a
			// pipe stays whole in resultCode and leaves orderId as it was.
			if (tmpStrings.length == 2) {
				this.orderId = tmpStrings[1];
				this.resultCode = tmpStrings[0];
			}

			// Both conditions are checked, so a reply with code "0000" but no order id still
			// fails.
			if("".equals(orderId) || !"0000".equals(resultCode)) {
				ApiException ex = new ApiException("error");
				throw ex;
				
			} 
	}
	
	private void startSubmitTask() {
		// A running task is only dereferenced, not cancelled, before the new one replaces it.
		if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitTask = null;
		}
		submitTask = new TicketSubmitTask(this);
		submitTask.setTaskListener(submitCallback);
		// No request parameters are passed; the task reports through submitCallback.
		submitTask.execute(new RequestParams[0]);
		taskManager.addListener(submitTask);
	}

	
	final void showCityChangeDialog(String message) {
		Notifier.create(Toast.LENGTH_LONG,this).showToast(message);
	}

	final void showLoadingMessage() {
		Notifier.create(Toast.LENGTH_LONG,this)
		.showProgress("",getString(R.string.tcon_1000));
	}

	
	final void onSubmitFailed() {		
		Notifier.create(Toast.LENGTH_LONG, this).hideProgress("");	
		showLoadingDialog();

	}
	
	/**
	 * Checks run in order: any blank (trimmed) ticket count, contact, mobile or name, then the
	 * mobile number format; only the first failure shows a toast.
	 */
	private boolean validateInput() {
		boolean isVaild = false;
		if ("".equals(ticketNumEdit.getText().toString().trim())
				|| "".equals(contactEdit.getText().toString().trim())
				|| "".equals(mobileEdit.getText().toString().trim())
				|| "".equals(nameEdit.getText().toString().trim())) {
			showToast("请填写完整订单内容");
		} else if (!AppHelper.getInstance().isMobileNumber(mobileEdit.getText()
				.toString().trim())) {
			showToast("请输入正确的手机号");
		} else {
			isVaild = true;
		}
		return isVaild;
	}
	
	final void setDefaultDate() {
		// month+1 converts Calendar's zero-based month, so January (0) is written as 1.
		String dateToSetOnDisplay2 = year+"-"+getString2(month+1)+"-"+getString2(day);
		dateView.setText(dateToSetOnDisplay2);
    }

	/**
	 * Builds the confirmation text with orderId into urlBuilder and shows it in a dialog built
	 * from the dialog_title layout; the dialog is kept so onDestroy can dismiss it.
	 */
	@Override
	public void showLoadingDialog() {
		urlBuilder.delete(0, urlBuilder.length());
		urlBuilder
				.append("恭喜，您的订单已成功提交 !\r\n")
				.append("订单号:").append(orderId)
				.append(" !\r\n").append("请等待确认短信 !\r\n")
				.append("你也可以去 '个人中心' 查看订单!");

		LayoutInflater inflater = getLayoutInflater();

		View w = inflater.inflate(R.layout.dialog_title, null);

		TextView titleView = (TextView) w.findViewById(R.id.dialog_title);

		Button closeButton = (Button) w
				.findViewById(R.id.dialog_title_right_bt);
		closeButton.setVisibility(View.VISIBLE);

		titleView.setTextSize(Float.valueOf(18.0f * 1.0f));
		titleView.setText(urlBuilder.toString());

		closeButton.setOnClickListener(new OrderCloseClickListener(this));
		successDialog = new AlertDialog.Builder(this).create();
		successDialog.setView(w, 0, -13, 0, 0);
		successDialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_back:
			finish();
			break;
		// The submit button has this id. The traveler mobile is copied into the contact mobile and
		// name before validation, so contactEdit is filled whenever mobileEdit is.
		case R.id.ticket_cancel:
			this.mobile = mobileEdit.getText().toString();
			contactName = mobile;
			contactEdit.setText(mobile);
			contactView.setText(contactName);
			if (validateInput()) {
				startSubmitTask();
			}
			break;
		case R.id.ticket_traveldate:
			// Id 0 matches the only case handled in onCreateDialog.
			showDialog(0);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_ticket_submit);
		mobile = getPref("", "");
		contactName = mobile;
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// The picker opens at the stored year, month and day, and dateSetListener handles the
			// chosen date.
			return new DatePickerDialog(this, dateSetListener, year, month, day);
		}
		// Any other id produces no dialog.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the success dialog here stops it from outliving the activity.
		if (successDialog != null) {
			successDialog.dismiss();
		}
		taskManager.signalChange();
	}
}
