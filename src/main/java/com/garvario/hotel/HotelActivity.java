/*
 * Hosts two tabs, hotel search and nearby-hotel search, in an AnimationTabHost and keeps two radio
 * buttons in step with them. Checking a radio greys both, whitens the checked one and selects the
 * tab tagged "0" or "1". Changing the tab turns its tag back into a number and checks the matching
 * radio, so each side drives the other. onCreate creates both intents before setupTabs adds the
 * tabs that use them. dispatchTouchEvent passes every touch to a gesture detector built from
 * HotelFlingListener before normal dispatch.
 */
package com.garvario.hotel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;

public class HotelActivity extends BaseTabActivity implements
		RadioButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {
	private Intent hotelIntent;

	private Intent nearbyIntent;

	AnimationTabHost tabHost;

	RadioButton rbHotel;

	RadioButton rbNearby;

	private final String TAG = "HotelActivity";
	GestureDetector gestureDetector;

	/**
	 * Index of the last selected tab, parsed from its tag in onTabChanged.
	 */
	int currentTab = 0;

	private TabHost.TabSpec createTabSpec(String tag, int nameResource,
			int iconId, Intent intent) {
		// The tag given here is what setCurrentTabByTag looks up when a radio is checked.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		tabSpec.setIndicator(getString(nameResource),
				getResources().getDrawable(iconId));
		tabSpec.setContent(intent);
		return tabSpec;
	}

	private void initTabHost() {
		// The tab host found here gets the tab-change listener; setupTabs later assigns the field
		// from getTabHost().
		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		gestureDetector = new GestureDetector(
				new HotelFlingListener(this));
		HotelTouchListener touchListener = new HotelTouchListener(
				this);
	}

	private void bindRadioListeners() {
		// The same two radios are looked up again by id; the listener is this activity in both
		// cases.
		RadioButton rbHotels = (RadioButton) findViewById(R.id.main_hotel);
		RadioButton rbNearby = (RadioButton) findViewById(R.id.nearby_hotel);

		rbHotels.setOnCheckedChangeListener(this);
		rbNearby.setOnCheckedChangeListener(this);
	}

	private void resetRadioColors() {
		rbHotel.setTextColor(Color.GRAY);

		rbNearby.setTextColor(Color.GRAY);
	}

	private void setupTabs() {
		this.tabHost = (AnimationTabHost) getTabHost();

		TabHost mTabHost = tabHost;
		TabHost.TabSpec tabSpec;
		// Tags "0" and "1" must match the cases in onCheckedChanged and onTabChanged, which select
		// tabs and radios by these values.
		tabSpec = createTabSpec("0", R.string.hotel_indicator,
				R.drawable.tab_hotel, hotelIntent);
		mTabHost.addTab(tabSpec);
		tabSpec = createTabSpec("1", R.string.nearby_hotel_indicator,
				R.drawable.tab_herenearby, nearbyIntent);
		mTabHost.addTab(tabSpec);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel_tabs);

		initTabHost();
		hotelIntent = new Intent(this, HotelSrhActivity.class);
		nearbyIntent = new Intent(this, HotelNearSrhActivity.class);
		// The radio fields must be set before any checked or tab change arrives, because both
		// handlers change their colours or state.
		rbHotel = (RadioButton) findViewById(R.id.main_hotel);

		rbNearby = (RadioButton) findViewById(R.id.nearby_hotel);

		bindRadioListeners();
		setupTabs();
	}

	@Override
	public void onStart() {

		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the gesture handled, the event becomes a cancel, so child
		// views abandon the touch in progress; it is still dispatched.
		if (gestureDetector.onTouchEvent(ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking events are ignored; only the newly checked button changes colours and tab.
		if (isChecked) {
			resetRadioColors();
			switch (buttonView.getId()) {
			case R.id.main_hotel:
				rbHotel.setTextColor(Color.WHITE);
				tabHost.setCurrentTabByTag("0");
				return;

			case R.id.nearby_hotel:
				rbNearby.setTextColor(Color.WHITE);
				tabHost.setCurrentTabByTag("1");
				return;
			}
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Tag "0" checks the hotel radio and "1" checks the nearby radio. That check runs
		// onCheckedChanged, which selects the same tag again.
		currentTab = AppHelper.getInstance().toInteger(tabId);
		switch (AppHelper.getInstance().toInteger(tabId)) {
		case 0:
			rbHotel.setChecked(true);
			break;

		case 1:
			rbNearby.setChecked(true);
			break;
		}
	}

}
