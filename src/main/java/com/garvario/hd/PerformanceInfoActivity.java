/*
 * Shows one performance's details taken from intent extras. onCreate reads the id, city, date and
 * link from the extras, builds a cache key, fills the views and the share action, then shows a
 * loading state and requests a description page by id, handled by a DescriptionCallback. Clicks
 * arrive in onClick: the feedback button reports the click and opens the link in a web view, and
 * the share label opens a share dialog with the parameters bindData built.
 */
package com.garvario.hd;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvario.service.DataStore;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.garvario.util.BitmapCache;
import com.garvario.util.BitmapDiskCache;
import com.garvario.util.GarvarioApp;
import com.garvario.util.HistorySync;
import com.garvario.util.ImageLoader;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.tools.garvario.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformanceInfoActivity extends BaseActivity {
	private ImageView posterView;
	private TextView nameView, priceView, venueView, dateView, shareView;
	private Button feedbackButton;
	TextView collectView;
	DataStore cache = DataStore.getInstance();
	/**
	 * Set once in onCreate from extras passed through encodeSpaces.
	 */
	private String uniqueId = "", cacheKey = "", city = "",date = "";
	String remark ="";
	private String linkUrl = "";
	
	public final String tag = PerformanceInfoActivity.class.getSimpleName();
	BitmapDiskCache dataHelper = new BitmapDiskCache(
			GarvarioApp.instance.getApplicationContext());
	
	List dataList = new ArrayList();
	HashMap dataMap = new HashMap();
	private StringBuffer buffer = new StringBuffer("");
	private HashMap shareParams = new HashMap();// 分享参数。
	private ActionBar actionBar = null;
	Html.ImageGetter imageGetter = new HtmlImageGetter(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onpslevel3);
		actionBar = (ActionBar) findViewById(R.id.actionbar);
		// The launching intent must carry extras; perName becomes the action bar title.
		actionBar.setTitle(getIntent().getExtras().getString("perName"));
		actionBar.setHomeAction(new BackClickListener(this));

		uniqueId = encodeSpaces(this.getIntent().getExtras().getString("perid"));
		city = encodeSpaces(this.getIntent().getExtras().getString("perCity"));
		date = encodeSpaces(this.getIntent().getExtras().getString("perdate"));
		linkUrl = encodeSpaces(this.getIntent().getExtras().getString("fromlink"));
		// Joins the prefix, city and id, e.g. city bj and id 42 give rt_pbj42.
		cacheKey = "rt_p" + city + uniqueId;
		
		// init must run before bindData, which writes into the views init looks up.
		init();
		bindData();
		initLoadingView();
		showLoading(getString(R.string.loading));
		// The request passes only uid, with empty city, time and type and flag=N; the reply goes
		// to DescriptionCallback.
		HistorySync.getInstance().request("http://www.site.example/per2.html?city=&time=&uid=" + uniqueId + "&type=&flag=N", new DescriptionCallback(this));
	}
	
	private void init() {
		posterView = (ImageView) findViewById(R.id.movie_photo);
		nameView = (TextView) findViewById(R.id.name);
		collectView = (TextView) findViewById(R.id.lex_top_1);
		priceView = (TextView) findViewById(R.id.score);
		venueView = (TextView) findViewById(R.id.pos);
		shareView = (TextView) findViewById(R.id.lex_top_2);
		dateView = (TextView) findViewById(R.id.director);
		feedbackButton = (Button) findViewById(R.id.btn_feedback);
		// The activity itself is the click listener, so these clicks reach onClick below.
		feedbackButton.setOnClickListener(this);
		shareView.setOnClickListener(this);
	}

	/**
	 * Rebuilds shareParams from extras, each value trimmed, and installs a share action made from
	 * them after removing any earlier actions; sharetitle and sharedesc both take perName.
	 */
	private void bindData() {
		shareParams.clear();
		shareParams.put("type", "performance");
		shareParams.put("uniqueid", uniqueId);
		shareParams.put("sharetitle", AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("perName")));
		shareParams.put("sharedesc", AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("perName")));
		shareParams.put("shareimg", AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("perimg")));
		shareParams.put("sharedate", AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("perdate")));
		shareParams.put("addr", AppHelper.getInstance().toTrimmedString(getIntent().getExtras().getString("changguan")));
		actionBar.removeAllActions();
		actionBar.addAction(new IntentAction(this, AppHelper.getInstance().createShareIntent(shareParams), R.drawable.ic_action_menu_share));
		
		// These texts use the extras untrimmed, with price, venue and date behind fixed labels.
		nameView.setText(getIntent().getExtras().getString("perName"));	
		priceView.setText("价格：" + getIntent().getExtras().getString("price"));
		venueView.setText("场馆：" + getIntent().getExtras().getString("changguan"));
		dateView.setText("日期：" + getIntent().getExtras().getString("perdate"));
		ImageLoader.getInstance().displayImageTransformed(getIntent().getExtras().getString("perimg"), posterView, BitmapCache.defaultBitmap,0,0, 0f, false);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lex_top_1:
			// lex_top_1 opens the loading dialog only when the current title is non-empty.
			if (!getCurrentTitle().equals("")) {
				showLoadingDialog();
			}
			break;
		case R.id.btn_feedback:// 反馈
			// Reports the click with the id through a request whose reply EmptyCallback receives,
			// then opens linkUrl in WebViewActivity without animation.
			HistorySync.getInstance()
					.request("http://www.site.example/mobfeedback.html"
							+ "?modname=fbper"
							+ "&modmapkey=" + uniqueId + "&desc=" + "clickper",
							new EmptyCallback(this));
			Bundle b = new Bundle();
			b.putString("weburl", linkUrl);
			b.putString("actionBarTitle", "大麦网演出");
			startActivityNoAnim(WebViewActivity.class, b);
			break;
		case R.id.lex_top_2:// 分享 
			showShareDialog(shareParams);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();


		// Drops the list and map references once the activity is destroyed.
		dataList = null;
		dataMap = null;
	}

}
