/*
 * Tab screen that hosts three child activities, one per tab, and mirrors the selected tab in a row
 * of three radio buttons. Tabs are tagged "0", "1" and "2". Checking a radio button switches to
 * the tab with that tag, and a tab change checks the matching button, so either control can drive
 * the other. Touch input passes through a gesture detector first, and the launching intent's type
 * extra picks the opening tab.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;

public class HDActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener,
		TabHost.OnTabChangeListener {

	private final String tag = "HDActivity";

	private Intent movieIntent;

	private Intent lexIntent;

	private Intent performanceIntent;

	private RadioButton movieRadio;

	private RadioButton lexRadio;

	private RadioButton performanceRadio;

	AnimationTabHost tabHost;

	GestureDetector gestureDetector;

	int selectedTab = 0;

	/**
	 * Builds a tab spec whose indicator shows the string resource as label and the drawable as
	 * icon, and whose content is the given activity intent.
	 */
	private TabHost.TabSpec createTab(String tag, int textResId, int drawableId, Intent content) {
		return tabHost.newTabSpec(tag).setIndicator(getString(textResId), getResources().getDrawable(drawableId))
				.setContent(content);
	}

	private void initViews() {
		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);
		gestureDetector = new GestureDetector(new FlipGestureListener(this));
		new HDTouchListener(this);
	}

	private void bindRadioListeners() {
		((RadioButton) findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
	}

	/**
	 * -1 is the packed ARGB value for opaque white, so all three labels are drawn white.
	 */
	private void resetRadioColors() {
		movieRadio.setTextColor(-1);
		lexRadio.setTextColor(-1);
		performanceRadio.setTextColor(-1);
	}

	/**
	 * Each tab tag must stay a decimal index, because onTabChanged parses it back to an int to
	 * pick the radio button.
	 */
	private void setupTabs() {
		tabHost = (AnimationTabHost) this.getTabHost();
		tabHost.addTab(createTab("0", R.string.tab_indicator_0, R.drawable.tab_icon_life, movieIntent));
		tabHost.addTab(createTab("1", R.string.tab_indicator_1, R.drawable.tab_icon_hd, lexIntent));
		tabHost.addTab(createTab("2", R.string.tab_indicator_2, R.drawable.tab_icon_train, performanceIntent));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// cancel the event for the children once the gesture detector has consumed it
		if (gestureDetector.onTouchEvent(ev)) {
			// 3 is MotionEvent.ACTION_CANCEL, so child views that were tracking the touch drop it
			// instead of treating it as a tap.
			ev.setAction(3);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		// Unchecking also fires this listener, so only the newly checked button acts. Each tag set
		// here must match one added in setupTabs.
		if (checked) {
			resetRadioColors();
			switch (view.getId()) {
			case R.id.radio_button0:
				movieRadio.setTextColor(-1);
				tabHost.setCurrentTabByTag("0");
				break;
			case R.id.radio_button1:
				lexRadio.setTextColor(-1);
				tabHost.setCurrentTabByTag("1");
				break;
			case R.id.radio_button2:
				performanceRadio.setTextColor(-1);
				tabHost.setCurrentTabByTag("2");
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hd_tabs);
		initViews();
		movieIntent = new Intent(this, MovieActivity.class);
		lexIntent = new Intent(this, LexActivity.class);
		performanceIntent = new Intent(this, PerformanceActivity.class);
		movieRadio = (RadioButton) findViewById(R.id.radio_button0);
		lexRadio = (RadioButton) findViewById(R.id.radio_button1);
		performanceRadio = (RadioButton) findViewById(R.id.radio_button2);
		Bundle extras = getIntent().getExtras();

		// Expects the launching intent to carry extras holding a type string; its trimmed value
		// picks the first tab below.
		String type = AppHelper.getInstance().toTrimmedString(extras.getString("type"));
		bindRadioListeners();
		setupTabs();
		// Listeners and tabs are already in place, so checking a radio here also switches the tab.
		// The literal 演唱会 opens tab "1", and any other type opens tab "0".
		if (type.equals("演唱会")) {
			lexRadio.setTextColor(-1);
			lexRadio.setChecked(true);
			((RadioButton) findViewById(R.id.radio_button1)).setChecked(true);
		} else {
			movieRadio.setTextColor(-1);
			movieRadio.setChecked(true);
			((RadioButton) findViewById(R.id.radio_button0)).setChecked(true);
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * CompoundButton fires onCheckedChanged only on a state change, so checking a button that is
	 * already checked does not loop back into another tab switch.
	 */
	@Override
	public void onTabChanged(String tabId) {
		selectedTab = AppHelper.getInstance().toInteger(tabId);
		switch (AppHelper.getInstance().toInteger(tabId)) {
		case 0:
			movieRadio.setChecked(true);
			break;
		case 1:
			lexRadio.setChecked(true);
			break;
		case 2:
			performanceRadio.setChecked(true);
			break;
		}
	}

}
