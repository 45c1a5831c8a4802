/*
 * Train search screen with three panels, of which selectTab shows one: a route search (from city,
 * to city, date), a train-number search and a station search. Field taps open SuggActivity with a
 * search type and, under an empty key, the preference name that onStart reads back into that
 * field. The date comes from a DatePickerDialog seeded with the selected year, month and day, and
 * init writes it to the date views and a preference. Query buttons copy the field texts into a
 * Bundle and open TrainTimesheetActivity or TrainCheciActivity.
 */
package com.garvario.train;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvario.base.TitleTabsHelper;
import com.garvario.util.AppHelper;
import com.garvario.util.BaseActivity;
import com.tools.garvario.SuggActivity;

import java.util.Calendar;
import java.util.Date;

public class TrainActivity extends BaseActivity {

	/**
	 * Tab bar bound in onCreate; its three buttons send clicks to onClick, and selectTab forwards
	 * the clicked id to its select().
	 */
	private TitleTabsHelper titleBar = new TitleTabsHelper();

	private LinearLayout layoutFirst, layoutThird, layoutSecond;
	private TextView fromCityView, toCityView, dateTextView, trainNoView,
			stationView, dateDisplayView, dateInfoView;

	/**
	 * Date fed to the date picker; month is zero-based as Calendar gives it, so init adds one
	 * before formatting.
	 */
	int selectedYear, selectedMonth, selectedDay;

	/**
	 * Dialog id for the date picker; as a final field with a constant initializer it is a constant
	 * variable, which lets onCreateDialog use it as a case label.
	 */
	private final int defaultCode = 0;

	private DatePickerDialog.OnDateSetListener dateSetListener;

	public TrainActivity() {
		dateSetListener = new TrainDateSetListener(this);
	}

	/**
	 * Every panel is first set to weight 20 and made invisible, then only the panel whose tab id
	 * equals flag gets weight 0 and becomes visible; any other id leaves all three hidden.
	 */
	private void selectTab(int flag) {
		titleBar.select(flag);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 20);

		layoutFirst.setLayoutParams(params);
		layoutSecond.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 20));
		layoutThird.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 20));

		layoutFirst.setVisibility(View.INVISIBLE);
		layoutSecond.setVisibility(View.INVISIBLE);
		layoutThird.setVisibility(View.INVISIBLE);

		switch (flag) {
		case R.id.rb_one_way:

			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			layoutFirst.setLayoutParams(params);
			layoutFirst.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_round_trip:
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			layoutSecond.setLayoutParams(params);

			layoutSecond.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_stops:
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			layoutThird.setLayoutParams(params);

			layoutThird.setVisibility(View.VISIBLE);
			break;
		}
	}

	final void init() {
		// Builds year-month-day text, passing month plus one (Calendar's 0 for the first month
		// becomes 1) and the day through getString2.
		String s = (new StringBuilder(String.valueOf(selectedYear))).append("-")
				.append(getString2(selectedMonth + 1)).append("-").append(getString2(selectedDay)).toString();
		// Saved so onStart, which fills dateTextView from this preference, keeps the chosen date.
		AppHelper.getInstance().setStringPref("train_sk_date", s);
		dateDisplayView.setText(s);
		dateInfoView.setText((new StringBuilder("(")).append(
				AppHelper.getInstance().getWeekdayOf(s)).append(")").toString());
	}

	@Override
	public void onClick(View view) {
		Bundle bundle;

		bundle = new Bundle();
		switch (view.getId()) {

		case R.id.rb_one_way:
			selectTab(view.getId());

			break;
		case R.id.rb_round_trip:
			selectTab(view.getId());

			break;
		case R.id.rb_stops:
			selectTab(view.getId());

			break;

		case R.id.sk_fromcity:
			// Search type plus, under an empty key, the preference name onStart reads for the
			// from-city field.
			bundle.putString("inittype", "shike");
			bundle.putString("", "train_sk_fromcity");
			startActivityNoAnim(SuggActivity.class, bundle);
			break;

		case R.id.sk_tocity:
			bundle.putString("inittype", "shike");
			bundle.putString("", "train_sk_tocity");
			startActivityNoAnim(SuggActivity.class, bundle);
			break;

		case R.id.sk_date:
			showDialog(defaultCode);
			break;

		case R.id.lc_hao:
			bundle.putString("inittype", "lieche");
			bundle.putString("", "train_lc_no");
			startActivityNoAnim(SuggActivity.class, bundle);
			break;

		case R.id.zz_chezhan:
			bundle.putString("inittype", "zz");
			bundle.putString("", "train_zz_chezhan");
			startActivityNoAnim(SuggActivity.class, bundle);
			break;

		case R.id.btn_sk_query:
			// Sends the route fields as shown on screen; TrainTimesheetActivity reads the same
			// three keys.
			bundle.putString("fromcity", fromCityView.getText().toString());
			bundle.putString("tocity", toCityView.getText().toString());
			bundle.putString("date", dateTextView.getText().toString());
			startActivityNoAnim(TrainTimesheetActivity.class, bundle);
			break;
		case R.id.btn_lc_query:
			bundle.putString("checi", trainNoView.getText().toString());
			startActivityNoAnim(TrainCheciActivity.class, bundle);
			break;
		case R.id.btn_zz_query:
			// Only the station extra is sent; TrainTimesheetActivity treats a non-empty station as
			// a station search.
			bundle.putString("station", stationView.getText().toString());
			startActivityNoAnim(TrainTimesheetActivity.class, bundle);
			break;

		}

	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.train);
		titleBar.bind(this);
		layoutFirst = (LinearLayout) findViewById(R.id.layout_first);
		layoutThird = (LinearLayout) findViewById(R.id.layout_thrid);
		layoutSecond = (LinearLayout) findViewById(R.id.layout_second);
		titleBar.getFirstButton().setOnClickListener(this);
		titleBar.getSecondButton().setOnClickListener(this);
		titleBar.getThirdButton().setOnClickListener(this);
		fromCityView = (TextView) findViewById(R.id.sk_fromcity_text);
		toCityView = (TextView) findViewById(R.id.sk_tocity_text);
		dateTextView = (TextView) findViewById(R.id.sk_date_text);
		trainNoView = (TextView) findViewById(R.id.lc_hao_text);
		stationView = (TextView) findViewById(R.id.zz_chezhan_text);
		// Same view id as dateTextView, so both fields name one view: init writes the date here
		// and onStart overwrites it from the saved preference.
		dateDisplayView = (TextView) findViewById(R.id.sk_date_text);
		dateInfoView = (TextView) findViewById(R.id.info_sk_date);
		Calendar calendar = Calendar.getInstance();
		// Starting date is two days after now, as returned by addDays; its year, month and day
		// seed the picker.
		Date date = AppHelper.getInstance().addDays(new Date(), 2);
		calendar.setTime(date);
		selectedYear = calendar.get(Calendar.YEAR);
		selectedMonth = calendar.get(Calendar.MONTH);
		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

		// Must follow the findViewById calls, since init writes to the date views.
		init();
		// Marks the first tab checked without calling selectTab, so panel visibility stays as the
		// layout defines it.
		titleBar.getFirstButton().setTextColor(Color.WHITE);
		titleBar.getFirstButton().setChecked(true);

		findViewById(R.id.lc_hao).setOnClickListener(this);
		findViewById(R.id.sk_fromcity).setOnClickListener(this);
		findViewById(R.id.sk_tocity).setOnClickListener(this);
		findViewById(R.id.sk_date).setOnClickListener(this);
		findViewById(R.id.zz_chezhan).setOnClickListener(this);
		findViewById(R.id.btn_sk_query).setOnClickListener(this);
		findViewById(R.id.btn_lc_query).setOnClickListener(this);
		findViewById(R.id.btn_zz_query).setOnClickListener(this);

	}

	@Override
	protected Dialog onCreateDialog(int i) {
		DatePickerDialog datepickerdialog;
		switch (i) {
		case defaultCode:
			datepickerdialog = new DatePickerDialog(this, dateSetListener,
					selectedYear, selectedMonth, selectedDay);
			break;
		default:
			datepickerdialog = null;
			break;
		}
		return datepickerdialog;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	 
		// Reloads every field from preferences on each start, so values stored under these keys
		// while another screen was open appear on return; each has a fallback, and the train
		// number is upper-cased.
		fromCityView.setText(AppHelper.getInstance().getStringPref("train_sk_fromcity", "北京"));
		toCityView.setText(AppHelper.getInstance().getStringPref("train_sk_tocity", "上海"));
		dateTextView.setText(AppHelper.getInstance().getStringPref("train_sk_date", ""));
		trainNoView.setText(AppHelper.getInstance().getStringPref("train_lc_no", "K51").toUpperCase());
		stationView.setText(AppHelper.getInstance().getStringPref("train_zz_chezhan", "北京"));
	}
}
