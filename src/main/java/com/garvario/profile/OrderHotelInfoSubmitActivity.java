/*
 * Hotel order form screen: it reads hotel, room, date, price and guarantee data from the launching
 * intent, shows them, and builds a list of three-hour arrival slots. The room count edit carries a
 * text watcher, and updatePrice shows rooms × nights × nightly price. Tapping the submit button
 * copies the typed mobile number into the contact fields, validates the form and starts a
 * HotelSubmitTask that is registered with taskTracker. submitOrder builds the order URL in the
 * shared urlBuffer, fetches the reply and extracts an order id, throwing ApiException when none
 * comes back. showLoadingDialog then reuses urlBuffer for a success message showing that id, and
 * onDestroy dismisses that dialog and signals the tracker.
 */
package com.garvario.profile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.lang.ref.WeakReference;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderHotelInfoSubmitActivity extends BaseActivity {
	//UI
	private TextView hotelNameView, roomInfoView, payModeView, summaryView;
	TextView priceView, timeSlotView;
	private TextView dateRangeView;
	private TextView contactNameView;
	private EditText contactNameEdit, guestNameEdit, guestMobileEdit, roomCountEdit;
	private Button submitButton;
	private AlertDialog successDialog;
	
	//variables
	private AsyncLoadTask submitTask;
	private DataService dataManager = DataService.getInstance();
	
	/**
	 * Raw reply of the order request, set in submitOrder and passed to dataManager.getOrderDesc.
	 */
	private String response = "";
	private String hotelId;
	private String roomId;
	private String hotelName;
	private String roomType;
	private	String bandwidth;
	private	String payMode;
	private String domain; 
	private String guaranteeFlag;
	private String guaranteeDesc;
	private String guaranteeTime;
	/**
	 * Starts empty because submitOrder compares it with "" to detect failure; the success dialog
	 * prints it.
	 */
	private String orderId = "";
	private String checkinDate;
	private String checkoutDate;
	private String guestName = "", guestMobile = "", roomNum = ""; 
	String resultData = "";
	
	int price;
	private LinearLayout timeSlotLayout;	
	/**
	 * Slot start hours run from startHour to lastHour, and a slot is offered only when its end
	 * hour (start + 3) is at most checkoutHour.
	 */
	private int lastHour;
	private int startHour;
	private int checkoutHour;
	/**
	 * Index preselected in the slot picker dialog.
	 */
	private int selectedSlot;
	final private int slotBase = 0;
	//DATE PICK
	int year;
    int month;
    int day;
	private String mobId = "";
	private String contactName = "";
	private String timeSlotText;
	
	/**
	 * Shared buffer: submitOrder builds the request URL in it and showLoadingDialog later
	 * overwrites it with the success text.
	 */
	private StringBuffer urlBuffer = new StringBuffer("");
	/** 任务跟踪器. */
	protected TaskObservable taskTracker = new TaskObservable();
	/**
	 * One listener instance, attached to every submit task startSubmitTask creates.
	 */
	private TaskListener submitListener = new HotelSubmitCallback(this);  
	  
	// ui handler
    private DatePickerDialog.OnDateSetListener dateSetListener = new HotelDateSetListener(this);
    
   //入住时间段
	private List timeSlots = new ArrayList();

	final void updateDateText() {
		String checkin = this.year 
		 + "-" 
		 + getString2(month + 1)
		 + "-"  
		 + getString2(day);
		updatePrice(this.price, priceView);
	}
	
	/**
	 * Total = rooms × nights × price. With 2 typed in the room count, check-in and check-out three
	 * days apart and price 300, the summary reads "( 2间×3晚×￥300 )" and the amount 1800.
	 */
	private void updatePrice(int price, TextView textView) {
		int roomdays = AppHelper.getInstance().toInteger(roomCountEdit.getText().toString());
		//获取预定天数
		int days = AppHelper.getInstance().daysBetween(this.checkinDate, this.checkoutDate); 
		int orgAmount = roomdays * price * days;
		summaryView.setText("( " + roomdays + "间×" + days + "晚×￥" + price + " )" );
		textView.setText("￥" 
				+ (AppHelper.getInstance().toTrimmedString(orgAmount)));
	}
	
    //TEXT LISTENER
    TextWatcher priceWatcher = new PriceTextWatcher(this);
    
	//init data
	private void init() {
		  hotelNameView = (TextView) findViewById(R.id.order_hoteldate_hotel_textview);
		  roomInfoView = (TextView) findViewById(R.id.order_hoteldate_room_textview);
		  payModeView = (TextView) findViewById(R.id.order_hoteldate_paymodetextview);
		  priceView = (TextView) findViewById(R.id.order_hoteldate_amount_textview);
		  summaryView = (TextView) findViewById(R.id.order_info_summary_textview);
		  timeSlotView = (TextView) findViewById(R.id.order_info_time_edittext);
		  dateRangeView = (TextView) findViewById(R.id.order_hoteldate_date_textview);
		  contactNameEdit = (EditText) findViewById(R.id.order_hoteldate_guestname_edittext);
		  roomCountEdit = (EditText) findViewById(R.id.order_hoteldate_roomnum_edittext);
		  guestNameEdit = (EditText) findViewById(R.id.order_hoteldate_contact_name_edittext);
		  guestMobileEdit = (EditText) findViewById(R.id.order_hoteldate_contact_mobile_edittext);
		  contactNameView = (TextView) findViewById(R.id.order_hoteldate_guestmobile_edittext);
		  submitButton = (Button) findViewById(R.id.order_hoteldate_cancel_button);
		  timeSlotLayout = (LinearLayout) findViewById(R.id.order_info_time_layout);
		  // Every string extra except roomtype passes through encodeSpaces; the stored values go
		  // into the order URL without further encoding.
		  hotelName = encodeSpaces(getIntent().getExtras().getString("hotelname"));
		  roomType = getIntent().getExtras().getString("roomtype");
		  bandwidth = encodeSpaces(getIntent().getExtras().getString("adsl"));
		  checkinDate = encodeSpaces(getIntent().getExtras().getString("hcheckin"));
		  checkoutDate = encodeSpaces(getIntent().getExtras().getString("hcheckout"));
		  hotelId = encodeSpaces(getIntent().getExtras().getString("hotelid"));
		  roomId = encodeSpaces(getIntent().getExtras().getString("hotelroom"));
		  domain = encodeSpaces(getIntent().getExtras().getString("webdomain"));
		  guaranteeFlag = encodeSpaces(getIntent().getExtras().getString("danbao"));
		  price = getIntent().getExtras().getInt("price");
		  payMode = encodeSpaces(getIntent().getExtras().getString("paymode"));
		  guaranteeDesc = encodeSpaces(getIntent().getExtras().getString("danbaodesc"));
		  guaranteeTime = encodeSpaces(getIntent().getExtras().getString("danbaotime"));
		  dateRangeView.setText(checkinDate  
				  + " 至  "
				  + checkoutDate);
		  
		  hotelNameView.setText(hotelName);
		  roomInfoView.setText(roomType + " 宽带" + bandwidth );
		  payModeView.setText(payMode);
		 
		  contactNameEdit.setText(mobId);
		  contactNameView.setText(contactName);
		
		   // If guaranteeTime is not a range, slots span 06:00 to 24:00; otherwise its
		   // "HH:00-HH:00" ends give the first start hour and the last hour, and that last hour
		   // also caps slot ends.
		   if(!AppHelper.getInstance().isTimeRange(guaranteeTime)) {
		  	 //初始化可入住时间段【3h/段】
		  	 startHour = 6;
			 lastHour = 21;
			 checkoutHour = 24; 
		   } else {
			   String[] temp = guaranteeTime.split("-");
			   startHour = AppHelper.getInstance().toInteger(temp[0].replace(":00", ""));
			   lastHour = AppHelper.getInstance().toInteger(temp[1].replace(":00", ""));
			   //最后的入住时间
			   checkoutHour = lastHour;
		   }
		   // Preselects the slot starting at min(lastHour, 12): in the default case lastHour is
		   // 21, so 12 - 6 = 6, the seventh entry "12:00-15:00" of a list that starts at
		   // "06:00-09:00".
		   selectedSlot = lastHour < 12 ? lastHour : 12;
		   selectedSlot = selectedSlot - 6;
		   // With range "08:00-14:00", starts 8 to 11 pass (ends 11 to 14 ≤ 14) and 12 to 14 fail,
		   // giving four slots.
		   for (int i = startHour; i <= lastHour; i++) {
			   switch(i) {
				case 6:
					if(checkoutHour >= 9) {
						timeSlots.add("06:00-09:00");
					}
					break;
				case 7:
					if(checkoutHour >= 10) {
						timeSlots.add("07:00-10:00");
					}
					break;
				case 8:
					if(checkoutHour >= 11) {
						timeSlots.add("08:00-11:00");
					}
					break;
				case 9:
					if(checkoutHour >= 12) {
						timeSlots.add("09:00-12:00");
					}
					break;
				case 10:
					if(checkoutHour >= 13) {
						timeSlots.add("10:00-13:00");
					}
					break;
				case 11:
					if(checkoutHour >= 14) {
						timeSlots.add("11:00-14:00");
					}
					break;
				case 12:
					if(checkoutHour >= 15) {
						timeSlots.add("12:00-15:00");
					}
					break;
				case 13:
					if(checkoutHour >= 16) {
						timeSlots.add("13:00-16:00");
					}
					break;
				case 14:
					if(checkoutHour >= 17) {
						timeSlots.add("14:00-17:00");
					}
					break;
				case 15:
					if(checkoutHour >= 18) {
						timeSlots.add("15:00-18:00");
					}
					break;
				case 16:
					if(checkoutHour >= 19) {
						timeSlots.add("16:00-19:00");
					}
					break;
				case 17:
					if(checkoutHour >= 20) {
						timeSlots.add("17:00-20:00");
					}
					break;
				case 18:
					if(checkoutHour >= 21) {
						timeSlots.add("18:00-21:00");
					}
					break;
				case 19:
					if(checkoutHour >= 22) {
						timeSlots.add("19:00-22:00");
					}
					break;
				case 20:
					if(checkoutHour >= 23) {
						timeSlots.add("20:00-23:00");
					}
					break;
				// Start hour 21 adds the slot ending at midnight and an overnight slot, which
				// needs checkoutHour 24, as in the default case.
				case 21:
					if(checkoutHour >= 24) {
					    timeSlots.add("21:00-00:00");
					    timeSlots.add("00:00-06:00");
					}
					break;
				default:
					break;
			   }
		    }
		Calendar c = Calendar.getInstance();
		// Adding zero days keeps the parsed check-out date, so the date picker opens on check-out
		// day.
		Date currDate = AppHelper.getInstance().addDays(AppHelper.getInstance().parseDate(checkoutDate), 0);
		c.setTime(currDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        
        //update date
		updateDateText();
		ActionBar actionBar = (ActionBar) this.findViewById(R.id.actionbar);
		actionBar.setTitle("订单填写");
		actionBar.setHomeAction(new BackClickListener(this));
		// Both the button and the slot row are handled in onClick below.
		submitButton.setOnClickListener(this);
		timeSlotLayout.setOnClickListener(this);
		roomCountEdit.addTextChangedListener(this.priceWatcher);
	}

	/**
	 * Must run after onClick has filled the contact fields; on success orderId holds the new id
	 * that showLoadingDialog displays.
	 */
	final void submitOrder() throws ApiException {
		//提交订单
		contactName = contactNameView.getText().toString();
		guestName = guestNameEdit.getText().toString();
		guestMobile = guestMobileEdit.getText().toString();
		roomNum = roomCountEdit.getText().toString();
		
		// Replaces the value just read from contactNameView; after onClick both hold the typed
		// mobile number.
		contactName = contactNameEdit.getText().toString();
		timeSlotText = timeSlotView.getText().toString();
		//书写订单
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("https://www.hotelorders.example/genhotelorder.html?refid=" 
				 + AppHelper.getInstance().getChannelId(domain)
				);
		// Only the four user-typed values and the room count are URL-encoded; the others are
		// appended as stored.
		urlBuffer.append("&bname=").append(encodeParam(contactName))
		.append("&mobid=").append(encodeParam(mobId))
		.append("&tname=").append(encodeParam(guestName))
		.append("&tmobile=").append(encodeParam(guestMobile))
		.append("&checkin=").append(checkinDate) 
		.append("&checkout=").append(checkoutDate)
		.append("&hotelid=").append(hotelId)
		.append("&roomid=").append(roomId)
		.append("&roomnum=").append(encodeParam(roomNum))
		.append("&cometype=").append(timeSlotText)
		.append("&gflag=").append(guaranteeFlag)
		.append("&domain=").append(domain)
		.append("&amount=").append(price)
		.append("&hotelname=").append(hotelName)
		.append("&roomname=").append(roomType)
		.append("&fuid=").append(this.getPref("", ""));
		
		// The WeakReference's referent is read directly as the reply string.
		WeakReference future = super.loadImageRef("", urlBuffer.toString(), true);
		response = (String) future.get();
		
		// getOrderDesc receives the previous orderId; it is cleared afterwards so that a failed
		// parse cannot keep an old id.
		resultData = dataManager.getOrderDesc(orderId, response);
		orderId = "";
				
		// A result such as "ok|12345" splits into two parts, setting orderId to "12345" and
		// resultData to "ok"; any other part count leaves orderId empty.
		String[] temp = resultData.split("\\|");
		if (temp.length  == 2) {
			orderId = temp[1];
			resultData = temp[0];
		}
		
		if ("".equals(orderId)) {
			throw new ApiException("error");
		}
	}
	
	private static String encodeParam(String value) {
		try {
			// Spaces become "+" and non-ASCII characters become %XX escapes of their UTF-8 bytes,
			// e.g. "a b" becomes "a+b".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	private void startSubmitTask() {
		// A running task is only dereferenced, not cancelled; a new task always starts.
		if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
			submitTask = null;
		}
		submitTask = new HotelSubmitTask(this);
		submitTask.setTaskListener(submitListener);
		//execute task
		submitTask.execute(new RequestParams[0]);
		taskTracker.addListener(submitTask);
	}
	
	final void showCityChangeDialog(String cityId) {
		Notifier.create(1, this).showToast(cityId);
	}
	
	final void showLoading() {
		Notifier.create(1, this).showProgress("", getString(R.string.submit));
	}
	/**
	 * Hides the progress indicator before showing the dialog that prints orderId.
	 */
	final void onSubmitSuccess() {
		//change view
		Notifier.create(1, this).hideProgress("");
		//show success info
		showLoadingDialog();
	}
	
	//时间选择
	private void showTimeSlotPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The picker highlights the entry at selectedSlot; HotelChoiceClickListener gets the same
		// label array.
		String[] slotText = (String[]) timeSlots.toArray(new String[timeSlots.size()]);
		builder.setSingleChoiceItems(slotText, selectedSlot, 
			new HotelChoiceClickListener(this, slotText)
	     );
		builder.show();
	}
	
	/**
	 * The blank checks run first and return false with their toast; the mobile format check only
	 * runs once all fields are filled and also yields false.
	 */
	private boolean validateForm() {
		boolean validate = false;
		if ("".equals(roomCountEdit.getText().toString().trim()) || "0".equals(roomCountEdit.getText().toString().trim()) 
				|| "".equals(contactNameEdit.getText().toString().trim())  
				|| "".equals(guestMobileEdit.getText().toString().trim()) 
				|| "".equals(guestNameEdit.getText().toString().trim()) )  {
			showToast("请填写完整订单内容");
			return false;
		} else if (!AppHelper.getInstance().isMobileNumber(guestMobileEdit.getText().toString().trim())) {
			showToast("请输入正确的手机号");
		} else {
			validate = true;
		}
		return validate;
	}
	
	@Override
	public void showLoadingDialog() {
		// Discards the request URL; the buffer now holds the message text.
		urlBuffer.delete(0, urlBuffer.length());
		urlBuffer.append("恭喜，您的订单已成功提交 !\r\n")
				 .append("订单号:").append(orderId).append(" !\r\n")
				 .append("请等待确认短信 !\r\n")
		         .append("你也可以去 '个人中心' 查看订单!");

		LayoutInflater inflater = getLayoutInflater();
		View titleView = inflater.inflate(R.layout.title, null);
		TextView msgTextView = (TextView) titleView.findViewById(R.id.alertdialog_msg_textview);
		Button closeButton = (Button) titleView.findViewById(R.id.alertdialog_close_button);
		closeButton.setVisibility(View.VISIBLE);
		msgTextView.setTextSize(Float.valueOf("18.0").floatValue());
		msgTextView.setText(urlBuffer.toString());
		closeButton.setOnClickListener(new CloseButtonListener(this));
		successDialog = new AlertDialog.Builder(this).create();
		// The negative top spacing pulls the custom view up inside the dialog frame.
		successDialog.setView(titleView, 0, -13, 0, 0);
		successDialog.show();
	}
	
	//DateDialog
	@Override
	protected Dialog onCreateDialog(int id) {
	    // Only id 0 builds a dialog, opened on the year/month/day fields; other ids return null.
	    switch (id) {
	    case 0:
	        return new DatePickerDialog(this,
	                    dateSetListener,
	                    year, month, day);
	    }
	    return null;
	}
		
	@Override
	public void onClick(View clickView) {
		switch (clickView.getId()) {
			// back
			case R.id.back_image_view:
				finish();
				break;
				
			case R.id.order_info_time_layout:
				this.showTimeSlotPicker();
				break;
				
			// Copies the guest mobile number into mobId and both contact fields before validating,
			// so the order carries that number as contact.
			case R.id.order_hoteldate_cancel_button:
				mobId = guestMobileEdit.getText().toString();
				contactName = mobId;
				//设置预定人名
				contactNameEdit.setText(mobId);
				contactNameView.setText(contactName);
				
				if (!validateForm()) {
					return;
				} else {
					startSubmitTask();
				}
				break;
		  default:
		}
	}
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_hotelinfo);
		//从配置文件中读取数据
		mobId = getPref("", "");
		contactName = mobId;
	    
		//init data
		init();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the success dialog's window from outliving the activity.
		if (successDialog != null) {
			successDialog.dismiss();
		}
		// Notifies the tracker, with which each submit task was registered.
		taskTracker.signalChange();
	}
	
}
