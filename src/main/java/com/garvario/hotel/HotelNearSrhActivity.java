/*
 * Builds the nearby hotel search form. It sets default check-in and check-out dates from the
 * current date with offsets 1 and 2, changes them through date picker dialogs, and opens the price
 * and keyword filter screens. Those screens leave their choices in shared preferences. Each
 * onResume reads them back, converts zone, star and distance into codes, and derives price bounds.
 * The search button packs these fields into a bundle for HotelListActivity. NearCheckInListener
 * and NearCheckOutListener write picked dates straight into the package-visible date fields and
 * call setDateText.
 */
package com.garvario.hotel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;

import java.util.Calendar;
import java.util.Date;

/**
 * 周边游-酒店-搜索界面
 */

public class HotelNearSrhActivity extends BaseActivity{

	private String brandKeys = "";
	private String businessZone = "";
	private String priceRange = "";
	private String starLevel = "";
	private String priceFrom = "";
	private String priceTo = "";
	private String cityName = "";
	private String distanceKey = "";
	private String searchWord = "";
	/**
	 * Check-in date parts, with the month zero-based as in Calendar and DatePicker. They are
	 * written by setCheckIn and NearCheckInListener.
	 */
	int checkInYear;
	int checkInMonth;
	int checkInDay;

	/**
	 * Date text views filled by setDateText. NearCheckInListener reads the date text back to
	 * compare check-in with check-out.
	 */
	TextView checkInDate;
	TextView checkInNights;
	/**
	 * Check-out date parts, with the month zero-based. They are written by setCheckOut and
	 * NearCheckOutListener.
	 */
	int checkOutYear;
	int checkOutMonth;
	int checkOutDay;

	TextView checkOutDate;
	TextView checkOutNights;

	private TextView checkInLabel;
	private TextView checkOutLabel;

	private TextView priceLabel;
	private TextView keywordLabel;
	private TextView cityText;
	private TextView keywordText;
	private Button searchButton;

	/**
	 * Ids passed to showDialog. onCreateDialog matches them as the literals 0 and 1, so the two
	 * must stay in step.
	 */
	private final int checkInDialogId = 0;
	private final int checkOutDialogId = 1;

	/**
	 * Formats year, month plus one, and day, each month and day through getString2, joined by
	 * dashes. For example, month 0 is passed to getString2 as 1. The same text is then handed to
	 * getWeekdayOf for the bracketed weekday label.
	 */
	final void setDateText(TextView dateText, TextView week, int year, int month,
			int day) {
		String _achievedate = year + "-" + this.getString2(month + 1) + "-"
				+ this.getString2(day);
		dateText.setText(_achievedate);
		week.setText("(" + AppHelper.getInstance().getWeekdayOf(_achievedate) + ")");
	}

	/**
	 * Offsets currentDate by days through addDays and splits the result into the check-in fields
	 * with Calendar. It does not touch the text views, so callers follow it with setDateText.
	 */
	private void setCheckIn(Date currentDate, int days) {
		Calendar calendarCheckIn = Calendar.getInstance();
		Date checkinDate = AppHelper.getInstance().addDays(currentDate, days);
		calendarCheckIn.setTime(checkinDate);
		checkInYear = calendarCheckIn.get(Calendar.YEAR);
		checkInMonth = calendarCheckIn.get(Calendar.MONTH);
		checkInDay = calendarCheckIn.get(Calendar.DATE);
	}

	/**
	 * Package-visible because NearCheckInListener calls it to move check-out to one day after the
	 * shown check-in.
	 */
	void setCheckOut(Date currentDate, int days) {
		Calendar calendarCheckOut = Calendar.getInstance();
		Date checkOutDate = AppHelper.getInstance().addDays(currentDate, days);
		calendarCheckOut.setTime(checkOutDate);
		checkOutYear = calendarCheckOut.get(Calendar.YEAR);
		checkOutMonth = calendarCheckOut.get(Calendar.MONTH);
		checkOutDay = calendarCheckOut.get(Calendar.DATE);
	}

	/**
	 * Called from onCreate after setContentView, since every findViewById here needs the inflated
	 * layout.
	 */
	private void init() {
		
		// 清空之前的搜索条件
		AppHelper.getInstance().clearSearchHistory();
		
		checkInLabel = (TextView) findViewById(R.id.checkInLabel);
		checkOutLabel = (TextView) findViewById(R.id.checkOutLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		keywordLabel = (TextView) findViewById(R.id.keywordLabel);

		checkInDate = (TextView) findViewById(R.id.checkInDate);
		checkInNights = (TextView) findViewById(R.id.checkInNights);
		checkOutDate = (TextView) findViewById(R.id.checkOutDate);
		checkOutNights = (TextView) findViewById(R.id.checkOutNights);
		cityText = (TextView) findViewById(R.id.positionText);
		keywordText = (TextView) findViewById(R.id.keywordText);
		searchButton = (Button) findViewById(R.id.searchButton);

		// cityName keeps the hcity preference seen at startup, defaulting to 广州, so onResume can
		// notice a later change.
		cityName = this.getPref("hcity", "广州");
		AppHelper.getInstance().setStringPref("hchanged", "N");
		
		// The default stay is check-in at offset 1 and check-out at offset 2, which is one night.
		// Each setter must run before its setDateText, which reads the fields it fills.
		this.setCheckIn(new Date(), 1);
		this.setDateText(checkInDate,checkInNights, this.checkInYear, this.checkInMonth,
				this.checkInDay);

		this.setCheckOut(new Date(), 2);
		this.setDateText(checkOutDate,checkOutNights, this.checkOutYear,
				this.checkOutMonth, this.checkOutDay);

		// Every click goes to this activity's onClick, which switches on the view id.
		checkInLabel.setOnClickListener(this);
		checkOutLabel.setOnClickListener(this);
		priceLabel.setOnClickListener(this);
		keywordLabel.setOnClickListener(this);
		searchButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is made per click. Only the price and search branches put values in it.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.checkInLabel:
			// Activity.showDialog calls onCreateDialog only the first time for an id and reuses
			// that dialog afterwards.
			this.showDialog(this.checkInDialogId);
			break;
		case R.id.checkOutLabel:
			this.showDialog(this.checkOutDialogId);
			break;
		case R.id.priceLabel:
			// The nearby screen adds isdist Y to the price filter request; HotelSrhActivity's
			// price branch leaves it out.
			bundle.putString("type", "price");
			bundle.putString("isdist", "Y");
			startActivityNoAnim(HotelFilterActivity.class, bundle);
			break;
		case R.id.keywordLabel:
			startActivityNoAnim(HotelFilterActivityKW.class, bundle);
			break;

		case R.id.searchButton:
			// Dates are sent as the shown text. hloc is fixed to Y here, and hdist carries the
			// distance code made in onResume.
			bundle.putString("hcheckin", checkInDate.getText().toString());

			bundle.putString("hcheckout", checkOutDate.getText().toString());
			bundle.putString("hloc", "Y");

			bundle.putString("hbrand", brandKeys);
			bundle.putString("hbzzone", businessZone);
			bundle.putString("hstar", starLevel);
			bundle.putString("hpricefrom", priceFrom);
			bundle.putString("hpriceto", priceTo);
			bundle.putString("hdist", distanceKey);
			bundle.putString("searchwd", searchWord);

			startActivityNoAnim(HotelListActivity.class, bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accom_nearby_list);
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0 and 1 match checkInDialogId and checkOutDialogId; any other id returns null. Each
		// picker opens at the date fields held when it is created.
		switch (id) {
		case 0:
			return new DatePickerDialog(this, this.checkInListener,
					this.checkInYear, this.checkInMonth, this.checkInDay);
		case 1:
			return new DatePickerDialog(this, this.checkOutListener,
					this.checkOutYear, this.checkOutMonth, this.checkOutDay);
		}
		return null;
	}

	/**
	 * Both listeners are created during field initialisation and hold this activity, so they exist
	 * before any dialog is built.
	 */
	private DatePickerDialog.OnDateSetListener checkInListener = new NearCheckInListener(this);

	private DatePickerDialog.OnDateSetListener checkOutListener = new NearCheckOutListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// 城市变化后清空筛选条件
		if (!cityName.equals("") && !cityName.equals(this.getPref("hcity", "广州"))) {
			// The city preference differs from the remembered one. The new city is kept, the
			// brand, zone and star filters are reset with star back to 星级不限, and both text boxes
			// are cleared.
			cityName = this.getPref("hcity", "广州");
			AppHelper.getInstance().setStringPref("hkeybrand", "");
			AppHelper.getInstance().setStringPref("hkeyhbrand", "");
			AppHelper.getInstance().setStringPref("hkeybzzone", "");

			AppHelper.getInstance().setStringPref("hkeystar", "星级不限");

			keywordText.setText("");

			cityText.setText("");
		}

		// Commas in the stored lists become spaces. The two brand preferences are concatenated
		// directly with nothing between them.
		brandKeys = AppHelper.getInstance().getStringPref("hkeybrand", "").replaceAll(",", " ")
				+ AppHelper.getInstance().getStringPref("hkeyhbrand", "").replaceAll(",", " ");

		businessZone = AppHelper.getInstance().getStringPref("hkeybzzone", "")
				.replaceAll(",", " ");

		searchWord = AppHelper.getInstance().getStringPref("hsearchwd", "")
				.replaceAll(",", " ");

		priceRange = AppHelper.getInstance().getStringPref("hkeyprice", "").replaceAll(",",
				" ");
		starLevel = AppHelper.getInstance().getStringPref("hkeystar", "").replaceAll(",",
				" ");
		distanceKey = AppHelper.getInstance().getStringPref("hkeydist", "")
				.replaceAll(",", " ");
		// The keyword box gets the spaced text before the lines below turn zone, star and distance
		// into codes.
		keywordText.setText(searchWord + brandKeys + businessZone);

		cityText.setText(GarvarioApp.currentPosition);

		
		// Values are trimmed before AppHelper converts them to codes.
		distanceKey = AppHelper.getInstance().distanceToCode(distanceKey.trim());
		businessZone = AppHelper.getInstance().normalizeDistrict(businessZone.trim());
		starLevel = AppHelper.getInstance().starLevelToCode(starLevel.trim());

		// Price bounds come from the app-wide range. A minimum of 0 is sent as 1 and a maximum of
		// 1000 as 10000, so 0 to 1000 becomes 1 to 10000, while 200 to 600 is sent unchanged.
		priceFrom = String
				.valueOf(GarvarioApp.minPrice == 0 ? 1 : GarvarioApp.minPrice);
		priceTo = String
				.valueOf(GarvarioApp.maxPrice == 1000 ? 10000 : GarvarioApp.maxPrice);

		super.onResume();
	}
}
