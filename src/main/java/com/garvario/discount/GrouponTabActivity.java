/*
 * Shows one deal inside a tab host. The deal's fields arrive as intent extras, are copied into
 * fields, repacked into an intent for GrouponInfoActivity and used as the content of a single tab.
 * onCreate must set up the action bar before readExtras, which may hide it, and readExtras must
 * run before buildDetailIntent, which reads those fields and must itself precede addHomeTab. An
 * hdbar extra of Y turns on slide transitions on entry and pause and hides the action bar.
 */
package com.garvario.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.garvario.base.ActionBarListener;
import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.HistroyActivity;

public class GrouponTabActivity extends BaseTabActivity {

	private AnimationTabHost tabHost;
	private RadioButton radioButton;
	private final String logTag = "GrouponTabActivity";
	private String city, imagePath, title, tips, description, endDate;
	private String price, value, mobileUrl, subType, shopName, quantitySold;
	private String discountPercent, uid, smallImage, hdBar, rootName;
	private Intent detailIntent;
	private int selectedTab = 0;

	private ActionBar actionBar = null;
	GestureDetector gestureDetector;

	/**
	 * Builds a tab with the given tag, a label and icon taken from resources, and the intent as
	 * its content.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Copies the deal fields read by readExtras into a bundle under the same keys, adding the
	 * derived rootname.
	 */
	private void buildDetailIntent() {

		Bundle detailExtras = new Bundle();
		detailExtras.putString("gimgpath", imagePath);
		detailExtras.putString("title", title);
		detailExtras.putString("tips", tips);
		detailExtras.putString("tuandesc", description);
		detailExtras.putString("enddate", endDate);
		detailExtras.putString("price", price);
		detailExtras.putString("value", value);
		detailExtras.putString("dealmoburl", mobileUrl);
		detailExtras.putString("shopname", shopName);
		detailExtras.putString("quantitysold", quantitySold);
		detailExtras.putString("discountper", discountPercent);
		detailExtras.putString("uid", uid);
		detailExtras.putString("smallimage", smallImage);
		detailExtras.putString("rootname", rootName);
		detailIntent = new Intent(this, GrouponInfoActivity.class);
		detailIntent.putExtras(detailExtras);
	}

	private void readExtras() {
		// Assumes the activity was started with extras, since a missing bundle would throw on the
		// first read.
		Bundle extras = getIntent().getExtras();
		city = extras.getString("city");
		imagePath = extras.getString("gimgpath");
		title = extras.getString("title");
		tips = extras.getString("tips");
		description = extras.getString("tuandesc");
		endDate = extras.getString("enddate");
		price = extras.getString("price");
		value = extras.getString("value");
		mobileUrl = extras.getString("dealmoburl");
		subType = extras.getString("ssubtype");
		shopName = extras.getString("shopname");
		quantitySold = extras.getString("quantitysold");
		discountPercent = extras.getString("discountper");
		uid = extras.getString("uid");
		smallImage = extras.getString("smallimage");
		// Trimmed through lookupValue before the comparison with Y below.
		hdBar = lookupValue(extras.getString("hdbar"));
		// Example: a city value X gives rootName rt_grouponX, which the detail intent carries.
		rootName = "rt_groupon" + city;

		if (hdBar.equals("Y")) {
			applyTransition(R.anim.right_in, R.anim.left_out);
			actionBar.setVisibility(View.GONE);
		}

		// addHomeTab later reassigns tabHost from getTabHost().
		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		
		new GrouponTabTouchListener(GrouponTabActivity.this);
	} 

	private void initPlaceholder() {
	}

	private void addHomeTab() {
		tabHost = (AnimationTabHost) getTabHost();
		tabHost.addTab(buildTabSpec("0", R.string.info_text, R.drawable.icon_tab_hdetail, detailIntent));
 
	}

	@Override
	public String lookupValue(Object o) {
		return AppHelper.getInstance().toTrimmedString(o);
	}

	@Override
	public void onClick(View v) {
		Bundle extras = new Bundle();
		switch (v.getId()) {
		// Records the history type in settings before opening the history screen for a result,
		// with an empty bundle.
		case R.id.abaction_history:
			saveSetting("hisType", "groupon");
			startActivityForResultWithExtras(HistroyActivity.class, extras);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupon_tab);

		actionBar = (ActionBar) findViewById(R.id.action_bar);
		// The title comes straight from the shopname extra, read here before readExtras runs.
		actionBar.setTitle(getIntent().getExtras().getString("shopname"));
		actionBar.addAction(new GrouponTabHistoryAction(this));
		actionBar.setHomeAction(new ActionBarListener(this));

		readExtras();
		buildDetailIntent();
		radioButton = (RadioButton) findViewById(R.id.radioGroupon);
		initPlaceholder();
		addHomeTab();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the exit transition only when hdbar was Y, pairing with the entry transition set
		// in readExtras.
		if (hdBar.equals("Y"))
			applyTransition(R.anim.hold, R.anim.right_out);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

}
