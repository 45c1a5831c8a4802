/*
 * "More" menu screen. onCreate titles the action bar, registers this activity as the click
 * listener for the about, feedback, city, settings and share views, and fills the share
 * parameters. onClick starts the matching activity with an empty bundle or opens the share dialog.
 * onStart shows the stored city, and onResume records "more" as the tab type.
 */
package com.garvario.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.HashMap;

/**
 *更多
 */
public class MoreActivity extends BaseActivity {

	private TextView cityText;
	public final String tag = "MoreActivity";
	/**
	 * Holds the keys type, uniqueid, sharetitle and sharedesc, filled once in onCreate and passed
	 * unchanged to showShareDialog on each share tap.
	 */
	private HashMap shareParams = new HashMap();

	@Override
	public void onClick(View v) {
		// A new empty bundle is created for each click, so the started screens get no extras.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.opinion:// 意见反馈
			com.dramenia.b_2.a(this);
			break;
		case R.id.aboutUs:// 关于
			startActivityNoAnim(AboutActivity.class, bundle);
			break;
		case R.id.setting:// 设置
			startActivityNoAnim(ConfActivity.class, bundle);
			break;
		case R.id.switchCity:// 切换城市
			startActivityNoAnim(SwitchCityActivity.class, bundle);
			break;
		case R.id.rt_share_btn:// 分享应用
			showShareDialog(shareParams);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("更多");
		actionBar.setHomeAction(new BackClickListener(this));
		cityText = (TextView) findViewById(R.id.cityText);
		findViewById(R.id.aboutUs).setOnClickListener(this);
		findViewById(R.id.opinion).setOnClickListener(this);
		findViewById(R.id.switchCity).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.rt_share_btn).setOnClickListener(this);
		shareParams.put("type", "more");//分享类型
		shareParams.put("uniqueid", "http://m.travelguide.example/app.htm");//分享内容ID
		shareParams.put("sharetitle", "推荐一个好玩的应用");//分享标题
		shareParams.put("sharedesc",
				"随时随地找美食，团购，订购超低门票酒店，从乐途旅游生活开始!");// 分享的内容
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs each time the screen returns to the foreground, so the stored tab type is "more"
		// while this screen is shown.
		AppHelper.getInstance().setStringPref("tabType", "more");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Read in onStart rather than onCreate, so a city stored while another screen was on top
		// shows on return; "广州" is used when none is stored.
		cityText.setText(AppHelper.getInstance().getStringPref("city", "广州"));
	}

}
