/*
 * Builds the main hotel search form. It sets default check-in and check-out dates, opens
 * CalendarActivity to change them, and applies the day offset it returns in onActivityResult. It
 * also opens the city, price and keyword screens, which leave their choices in shared preferences.
 * Each onResume reads them into fields, converts zone and star to codes and derives price bounds;
 * a change of the hscity preference first wipes the brand, zone and star filters. The search
 * button sends the dates, city, location flag and filters in a bundle to HotelListActivity.
 * onCreateDialog also builds date pickers wired to HotelDateSetListener and CheckOutListener.
 */
package com.garvario.hotel;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.base.CalendarActivity;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.GarvarioApp;
import com.markupartist.android.widget.ActionBar;

import java.util.Calendar;
import java.util.Date;

/**
 * 酒店-搜索界面
 */
public class HotelSrhActivity extends BaseActivity {

	private String brandKeys = "";
	private String businessZone = "";
	private String priceRange = "";
	private String starLevel = "";
	private String priceFrom = "";
	private String priceTo = "";
	/**
	 * init fills this from the hcity preference, while onResume compares it against hscity and
	 * refreshes it from hscity.
	 */
	private String currentCity = "";
	private String searchWord = "";
	/**
	 * Read from hscity on each onResume and shown in cityText. The value 当前位置 there means no named
	 * city.
	 */
	private String cityName;

	TextView checkInDate;
	TextView checkInNights;
	TextView checkOutDate;
	TextView checkOutNights;
	/**
	 * Date parts with the month zero-based as in Calendar. They are declared out of order, but
	 * each is only read by name.
	 */
	int checkInYear;
	int checkInDay;
	int checkInMonth;
	int checkOutYear;
	int checkOutMonth;
	int checkOutDay;
	private TextView cityButton;

	private TextView checkInLabel;
	private TextView checkOutLabel;

	private TextView priceLabel;
	private TextView keywordLabel;
	private TextView cityText;
	private TextView keywordText;
	private TextView positionText;
	private Button searchButton;

	/**
	 * Day offset from today that CalendarActivity returns under num. A value of 0 or less leaves
	 * the dates unchanged.
	 */
	private int selectedDays;
	/**
	 * Used both as request codes for CalendarActivity and as dialog ids matched by the literals 0
	 * and 1 in onCreateDialog.
	 */
	private final int checkInDialogId = 0;
	private final int checkOutDialogId = 1;

	/**
	 * Formats year, month plus one, and day through getString2, joined by dashes, so month 0
	 * reaches getString2 as 1. The same text feeds getWeekdayOf for the bracketed weekday.
	 */
	final void setDateText(TextView dateText, TextView week, int year, int month,
			int day) {
		String _achievedate = year + "-" + this.getString2(month + 1) + "-"
				+ this.getString2(day);
		dateText.setText(_achievedate);
		week.setText("(" + AppHelper.getInstance().getWeekdayOf(_achievedate)
				+ ")");
	}

	/**
	 * Offsets currentDate by days through addDays and stores the parts in the check-in fields. The
	 * text is not updated, so callers follow with setDateText.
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
	 * Same as setCheckIn but for the check-out fields, and package-visible.
	 */
	void setCheckOut(Date currentDate, int days) {
		Calendar calendarCheckOut = Calendar.getInstance();
		Date checkOutDate = AppHelper.getInstance().addDays(currentDate, days);
		calendarCheckOut.setTime(checkOutDate);
		checkOutYear = calendarCheckOut.get(Calendar.YEAR);
		checkOutMonth = calendarCheckOut.get(Calendar.MONTH);
		checkOutDay = calendarCheckOut.get(Calendar.DATE);
	}

	private void init() {
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setHomeAction(new BackClickListener(this));
		// clearSearchHistory runs here once per creation, before any preference is read.
		actionBar.setTitle("酒店");

		// 清空之前的搜索条件
		AppHelper.getInstance().clearSearchHistory();

		cityButton = (TextView) findViewById(R.id.city_button);
		checkInLabel = (TextView) findViewById(R.id.checkInLabel);
		checkOutLabel = (TextView) findViewById(R.id.checkOutLabel);
		keywordLabel = (TextView) findViewById(R.id.keywordLabel);
		priceLabel = (TextView) findViewById(R.id.priceLabel);
		cityText = (TextView) findViewById(R.id.cityText);
		checkInDate = (TextView) findViewById(R.id.checkInDate);
		checkInNights = (TextView) findViewById(R.id.checkInNights);
		checkOutDate = (TextView) findViewById(R.id.checkOutDate);
		checkOutNights = (TextView) findViewById(R.id.checkOutNights);
		keywordText = (TextView) findViewById(R.id.keywordText);
		positionText = (TextView) findViewById(R.id.positionText);
		searchButton = (Button) findViewById(R.id.searchButton);

		// The stay defaults to check-in at offset 1 and check-out at offset 2, one night apart.
		currentCity = this.getPref("hcity", "广州");
		AppHelper.getInstance().setStringPref("hchanged", "N");

		this.setCheckIn(new Date(), 1);
		this.setDateText(checkInDate, checkInNights, this.checkInYear,
				this.checkInMonth, this.checkInDay);

		this.setCheckOut(new Date(), 2);
		this.setDateText(checkOutDate, checkOutNights, this.checkOutYear,
				this.checkOutMonth, this.checkOutDay);

		// Every click goes to onClick, which switches on the view id.
		cityButton.setOnClickListener(this);
		checkInLabel.setOnClickListener(this);
		checkOutLabel.setOnClickListener(this);
		keywordLabel.setOnClickListener(this);

		priceLabel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored; resultCode is not checked.
		if (data != null) {
			Bundle bundle = data.getExtras();
			selectedDays = AppHelper.getInstance().toInteger(
					bundle.getInt("num", 0));

			// Picking check-in at offset n also moves check-out to n plus 1, so num 3 gives
			// check-in at offset 3 and check-out at offset 4. Picking check-out moves only
			// check-out.
			if (requestCode == checkInDialogId) {
				if (selectedDays > 0) {
					setCheckIn(new Date(), selectedDays);
					setDateText(checkInDate, checkInNights, checkInYear,
							checkInMonth, checkInDay);
					setCheckOut(new Date(), selectedDays + 1);
					setDateText(checkOutDate, checkOutNights, checkOutYear,
							checkOutMonth, checkOutDay);
				}
			} else if (requestCode == checkOutDialogId) {
				if (selectedDays > 0) {
					setCheckOut(new Date(), selectedDays);
					setDateText(checkOutDate, checkOutNights, checkOutYear,
							checkOutMonth, checkOutDay);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();

		switch (v.getId()) {

		case R.id.city_button:
			startActivityNoAnim(HotelCityActivity.class, bundle);
			break;
		case R.id.checkInLabel:
			// currpos is the daysBetween from today's formatted date to the shown check-in text,
			// passed to CalendarActivity with a title.
			bundle.putString("title", "入住日期选择");
			bundle.putInt("currpos", AppHelper.getInstance().daysBetween(
					AppHelper.getInstance().formatDate(AppHelper.getInstance().now()),
					checkInDate.getText().toString()));
			startActivityForResultWithExtras(CalendarActivity.class, bundle,
					checkInDialogId);

			break;
		case R.id.checkOutLabel:
			// Same as the check-in branch, but counted to the shown check-out text and sent with
			// the check-out request code.
			bundle.putString("title", "退房日期选择");
			bundle.putInt("currpos", AppHelper.getInstance().daysBetween(
					AppHelper.getInstance().formatDate(AppHelper.getInstance().now()),
					checkOutDate.getText().toString()));
			startActivityForResultWithExtras(CalendarActivity.class, bundle,
					checkOutDialogId);
			break;
		case R.id.priceLabel:
			// Unlike the nearby screen, isdist is not set.
			bundle.putString("type", "price");
			startActivityNoAnim(HotelFilterActivity.class, bundle);
			break;
		case R.id.keywordLabel:
			startActivityNoAnim(HotelFilterActivityKW.class, bundle);
			break;

		case R.id.searchButton:
			// If the city text is 当前位置, hcity is sent empty and hloc is Y. Any other city is sent
			// by name with hloc N.
			bundle.putString("hcity", "当前位置".equals(cityText.getText()
					.toString()) ? "" : cityText.getText().toString());
			bundle.putString("hcheckin", checkInDate.getText().toString());

			bundle.putString("hcheckout", checkOutDate.getText().toString());
			bundle.putString("hloc", "当前位置".equals(cityText.getText()
					.toString()) ? "Y" : "N");

			bundle.putString("hbrand", brandKeys);
			bundle.putString("hbzzone", businessZone);
			bundle.putString("hstar", starLevel);
			bundle.putString("hpricefrom", priceFrom);
			bundle.putString("hpriceto", priceTo);
			bundle.putString("searchwd", searchWord);
			// isAddr is Y only when a search word exists.
			bundle.putString("isAddr", "".equals(searchWord) ? "N" : "Y");

			startActivityNoAnim(HotelListActivity.class, bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accom_searchmain);
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Each picker opens at the date fields held when onCreateDialog builds it.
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
	 * Both listeners hold this activity and write straight into its package-visible date fields.
	 */
	private DatePickerDialog.OnDateSetListener checkInListener = new HotelDateSetListener(this);

	private DatePickerDialog.OnDateSetListener checkOutListener = new CheckOutListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// 城市变化后清空筛选条件
		if (!currentCity.equals("")
				&& !currentCity.equals(this.getPref("hscity", "当前位置"))) {
			// hscity changed since the last check. It is remembered, the brand, zone and star
			// filters are reset with star back to 星级不限, and the keyword and position texts are
			// cleared.
			currentCity = this.getPref("hscity", "当前位置");
			AppHelper.getInstance().setStringPref("hkeybrand", "");
			AppHelper.getInstance().setStringPref("hkeyhbrand", "");
			AppHelper.getInstance().setStringPref("hkeybzzone", "");

			AppHelper.getInstance().setStringPref("hkeystar", "星级不限");

			keywordText.setText("");

			positionText.setText("");
		}
		// Read after the reset above so that cityText always shows the current hscity.
		cityName = AppHelper.getInstance().getStringPref("hscity", "当前位置");

		cityText.setText(cityName);

		// Commas become spaces, and the two brand preferences are concatenated with nothing
		// between them.
		brandKeys = AppHelper.getInstance().getStringPref("hkeybrand", "")
				.replaceAll(",", " ")
				+ AppHelper.getInstance().getStringPref("hkeyhbrand", "")
						.replaceAll(",", " ");

		businessZone = AppHelper.getInstance().getStringPref("hkeybzzone", "")
				.replaceAll(",", " ");

		searchWord = AppHelper.getInstance().getStringPref("hsearchwd", "")
				.replaceAll(",", " ");

		priceRange = AppHelper.getInstance().getStringPref("hkeyprice", "")
				.replaceAll(",", " ");
		starLevel = AppHelper.getInstance().getStringPref("hkeystar", "")
				.replaceAll(",", " ");
		// The keyword box gets the spaced text before zone and star are turned into codes below.
		keywordText.setText(searchWord + brandKeys + businessZone);

		// positionText shows the app-wide current position text.
		positionText.setText(GarvarioApp.currentPosition);

		// Only zone and star are converted on this screen; no distance filter is read.
		businessZone = AppHelper.getInstance().normalizeDistrict(
				businessZone.trim());
		starLevel = AppHelper.getInstance().starLevelToCode(starLevel.trim());

		// A minimum of 0 is sent as 1 and a maximum of 1000 as 10000, so 0 to 1000 becomes 1 to
		// 10000, while other bounds pass unchanged.
		priceFrom = String.valueOf(GarvarioApp.minPrice == 0 ? 1 : GarvarioApp.minPrice);
		priceTo = String.valueOf(GarvarioApp.maxPrice == 1000 ? 10000 : GarvarioApp.maxPrice);

		super.onResume();
	}

}
