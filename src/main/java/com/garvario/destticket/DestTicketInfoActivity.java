/*
 * Shows one scenic spot's details in a tab host. onCreate copies the launching intent's extras
 * into fields, builds the share parameters and the action bar, then calls initViews,
 * buildInfoIntent and addTabs in that order. initViews needs the action bar already found, and the
 * single tab's content is the intent that buildInfoIntent creates, so tabs can only be added after
 * it. Clicks from the three tab bar buttons come to onClick, and a result for request code 0 marks
 * the app for refresh.
 */
package com.garvario.destticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.garvario.R;
import com.garvario.base.ActionBarListener;
import com.garvario.base.BaseTabActivity;
import com.garvario.base.TabBarHelper;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.ReviewLoader;
import com.markupartist.android.widget.ActionBar;
import com.tools.garvario.HistroyActivity;
import com.tools.garvario.InfoActivity;

import java.util.HashMap;

public class DestTicketInfoActivity extends BaseTabActivity {

	private AnimationTabHost tabHost;

	private Intent infoIntent;
	
	private LinearLayout infoLayout;
	
	private String cityName = "";
	
	private String rootName = "";
	
	private String bestPrice = "";
	
	private String destName = "";
	
	private String grade = "";
	
	private String address = "";
	
	private String destDesc = "";
	
	private String sceneryId = "";
	
	private String traffic = "";
	
	private String hdBar = "";
	
	/**
	 * Value of the bxpos extra times 1E6, truncated to an int by the cast in onCreate.
	 */
	private int bxPos = 0;
	
	private int byPos = 0;
	
	private String TAG = "DestTicketInfoActivity";
	
	private TabBarHelper tabBarHelper = new TabBarHelper();
	
	private HashMap shareParams = new HashMap();
	
	private ActionBar actionBar = null;

	/**
	 * Builds a tab whose indicator shows the string labelId and the drawable drawableId, and whose
	 * content is the given intent.
	 */
	private TabHost.TabSpec newTab(String tag, int labelId, int drawableId,
			Intent intent) {
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(labelId),
						getResources().getDrawable(drawableId))
				.setContent(intent);
	}

	private void buildInfoIntent() {
		Bundle b = new Bundle();
		
		Bundle args = new Bundle();
		args.putString("type", "modTicket");
		// Description and traffic text are joined into one field, separated by a CRLF line break.
		args.putString("description", destDesc + "\r\n" + traffic);
		args.putString("rootname", rootName);
		args.putString("bestprice", bestPrice);
		args.putString("sceneryid", sceneryId);
		args.putString("destname", destName);
		args.putString("address", address);
		args.putInt("bxpos", bxPos);
		args.putInt("bypos", byPos);
		// Besides the scaled ints, the raw bxpos and bypos strings from the extras are passed on
		// as xpos and ypos.
		args.putString("xpos", this.getIntent().getExtras().getString("bxpos"));
		args.putString("ypos", this.getIntent().getExtras().getString("bypos"));
		args.putString("imgname", lookupValue(this.getIntent().getExtras().getString("imgname")));
		args.putString("grade", grade);
		args.putString("mimgname", this.getIntent().getExtras().getString("mimgname"));
		infoIntent = new Intent(this, InfoActivity.class);
		infoIntent.putExtras(args);
	}

	private void prepare() {
	}

	private void addTabs() {
		// getTabHost replaces the view found in initViews; the one tab, tagged "1", needs the
		// infoIntent made by buildInfoIntent.
		tabHost = (AnimationTabHost) getTabHost();
		tabHost.addTab(newTab("1", R.string.filter_summary, R.drawable.ic_widget,
				infoIntent));
	}
	
	private void initViews() {
		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		hdBar = lookupValue(this.getIntent().getExtras().getString("hdbar"));
		infoLayout = ((LinearLayout) findViewById(R.id.groupon_detail_layout));
		// An hdbar extra of "Y" switches to the right-push transition, hides the action bar and
		// sets up the tab bar with 3 instead of 1.
		if (hdBar.equals("Y")) {
			applyTransition(R.anim.push_right_in, R.anim.push_right_out);
			actionBar.removeAllActions();
			actionBar.setVisibility(View.GONE);
		}
		tabBarHelper.setup(hdBar.equals("Y") ? 3 : 1, this);
		// All three tab bar buttons report to onClick.
		tabBarHelper.getFirstButton().setOnClickListener(this);
		tabBarHelper.getSecondButton().setOnClickListener(this);
		tabBarHelper.getThirdButton().setOnClickListener(this);
	}
	
	@Override
	public String lookupValue(Object oValue) {
		// Normalises extra values through AppHelper's trimmed-string conversion before they are
		// compared or stored.
		return AppHelper.getInstance().toTrimmedString(oValue);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 sets the app-wide needRefresh flag; the superclass is not called.
		if (requestCode == 0) {
			GarvarioApp.instance.needRefresh = true;
		}
	}
	
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// The main shortcut and the history tab both record the history type "ticket" and open the
		// history screen for a result.
		case R.id.shortcut_main:
		case R.id.tab_history: {
			saveSetting("hisType", "ticket");
			this.startActivityForResultWithExtras(HistroyActivity.class, bundle);
		}
			break;

		case R.id.shortcut_share:
			// Opens comments for this spot with its page URL; the bxpos and bypos extras are
			// passed twice, filling both pairs of position arguments.
			ReviewLoader.getReviewLoader().openComment(this, sceneryId, destName,
					AppHelper.getInstance().getTicketPageUrl(sceneryId),
					this.getIntent().getExtras().getString("bxpos"),
					this.getIntent().getExtras().getString("bypos"),
					this.getIntent().getExtras().getString("bxpos"),
					this.getIntent().getExtras().getString("bypos"));
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dest_ticket_info);
		cityName = AppHelper.getInstance().getStringPref("city", "广州");
		// rootName is passed on to the info screen as rootname.
		rootName = "rt_groupon" + cityName;
		destName = this.getIntent().getExtras().getString("destname");
		address = this.getIntent().getExtras().getString("address");
		grade = this.getIntent().getExtras().getString("grade");
		traffic = this.getIntent().getExtras().getString("traffic");
		destDesc = this.getIntent().getExtras().getString("destdesc");
		sceneryId = this.getIntent().getExtras().getString("sceneryid");
		bestPrice = this.getIntent().getExtras().getString("bestprice");
		// Example: a bxpos extra of "1.5" becomes 1500000; the cast truncates any fraction left
		// after scaling.
		bxPos = (int) (AppHelper.getInstance().toDouble(
				this.getIntent().getExtras().getString("bxpos")) * 1E6);
		byPos = (int) (AppHelper.getInstance().toDouble(
				this.getIntent().getExtras().getString("bypos")) * 1E6);
		
		// These parameters feed the action bar's share intent, keyed by type, id, title,
		// description and image.
		shareParams.clear();
		shareParams.put("type", "ticket");
		shareParams.put("uniqueid", sceneryId);
		shareParams.put("sharetitle", destName);
		shareParams.put("sharedesc", address);
		shareParams.put("shareimg", lookupValue(this.getIntent().getExtras().getString("imgname")));
		
		actionBar = ((ActionBar) findViewById(R.id.actionbar));
		actionBar.setTitle(destName);
		actionBar.setHomeAction(new ActionBarListener(this));
		actionBar.addAction(new com.markupartist.android.widget.ActionBar.IntentAction(this, AppHelper.getInstance().createShareIntent(shareParams), R.drawable.ic_menu_share));
		actionBar.addAction(new HistoryShortcutInfoClickListener(DestTicketInfoActivity.this));
		initViews();
		buildInfoIntent();
		prepare();
		addTabs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors the right-push transition that initViews applies for hdbar screens.
		if (hdBar.equals("Y")) {
			applyTransition(R.anim.push_left_in, R.anim.push_left_out);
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

}
