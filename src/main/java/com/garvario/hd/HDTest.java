/*
 * Shows the city's activity listings in a view pager with a tab indicator, under an action bar
 * with a home action and a share action. The share intent is built once, at creation, from a fixed
 * set of share parameters.
 */
package com.garvario.hd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.garvario.R;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBar.IntentAction;
import com.viewpagerindicator.TabPageIndicator;
import com.garvario.util.AppHelper;

import java.util.HashMap;

public class HDTest extends FragmentActivity {
	
	final String [] tabTitles = {"电影","同城活动","音乐/演出"};
	PerformanceFragment firstFragment = null;
	MovieFragment secondFragment = null;
	LexFragment thirdFragment = null;
	
	Fragment currentFragment = null;
	
	private HashMap shareParams = new HashMap();
	
	/**
	 * AppHelper writes the share text for the map into the buffer. That text is wrapped in a
	 * plain-text SEND intent and offered through a chooser titled 分享.
	 */
	public Intent buildShareIntent(HashMap p_hashtable) {
		StringBuffer url = new StringBuffer("");
		AppHelper.getInstance().buildShareText(p_hashtable, url);
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.setType("text/plain");
		shareIntent.putExtra("android.intent.extra.TEXT", url.toString());
		return Intent.createChooser(shareIntent, "分享");
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hdtest);
			// The title uses the stored city preference, defaulting to the literal 广州.
			String cityName = AppHelper.getInstance().getStringPref("city", "广州");
			final ActionBar actionBar = (ActionBar)this.findViewById(R.id.actionbar);
			actionBar.setTitle(cityName+"活动");
			actionBar.setHomeAction(new TestBackAction(HDTest.this));

			
			// The map is cleared and refilled before the intent is built, because the text is
			// copied out of it at build time and later edits to the map do not reach the action.
			this.shareParams.clear();
			this.shareParams.put("type", "more");
			this.shareParams.put("uniqueid","http://m.city-guide.example/app.htm");
			this.shareParams.put("sharetitle", "推荐一个好玩的应用");
			this.shareParams.put("sharedesc", "随时随地找美食，团购，订购超低门票酒店，从趣游旅游生活开始!");
			actionBar.addAction(new IntentAction(HDTest.this,
					HDTest.this.buildShareIntent(HDTest.this.shareParams),
					R.drawable.share_as_more));
	
		HDPagerAdapter adapter = new HDPagerAdapter(this,getSupportFragmentManager());
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// setViewPager reads the pager's adapter, so the adapter is set first.
		pager.setAdapter(adapter);
		TabPageIndicator t = (TabPageIndicator) findViewById(R.id.indicator);
		t.setViewPager(pager);
	}
 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.finish();
		System.gc();
	}
	
	

}
