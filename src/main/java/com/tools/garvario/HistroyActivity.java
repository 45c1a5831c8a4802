/*
 * Builds the three history tabs in a fixed order, each backed by its own activity. It selects the
 * tab that matches the hisType pref, or the first tab when the pref is missing or unknown. Every
 * touch event goes through HistroyTouchListener before normal dispatch; when that listener reports
 * the event as handled, the event goes on as a cancel so the child views drop their gesture.
 * Flings are detected by a TabFlingListener that is given this activity.
 */
package com.tools.garvario;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.garvario.R;
import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;

/**
 * Recently viewed items, one tab each for group-buy deals, tickets and food shops. The tab shown
 * first is the one named by the "hisType" pref (groupon, ticket or life) that the caller saves.
 * With the extra "type" = "main", a horizontal fling moves between the tabs.
 */
public class HistroyActivity extends BaseTabActivity {

	AnimationTabHost tabHost;
	/**
	 * Stays empty unless the intent carries the extra "type".
	 */
	String mode = "";
	/**
	 * Index into tabTypes of the tab shown first; the tab order follows tabTypes.
	 */
	int currentIndex = 0;
	GestureDetector gestureDetector;
	private View.OnTouchListener touchListener;

	/**
	 * The tags are also the accepted hisType values, so callers must save exactly these strings.
	 */
	private final String[] tabTypes = { "groupon", "ticket", "life" };

	private TabHost.TabSpec createTabSpec(String tag, String label, Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(label).setContent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.histroy);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getString("type") != null) {
			mode = extras.getString("type");
		}

		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
		tabHost.addTab(createTabSpec(tabTypes[0], "团购", new Intent(this, HistroyGrouponActivity.class)));
		tabHost.addTab(createTabSpec(tabTypes[1], "门票", new Intent(this, HistroyTicketActivity.class)));
		tabHost.addTab(createTabSpec(tabTypes[2], "美食", new Intent(this, HistroyLifeActivity.class)));

		String hisType = AppHelper.getInstance().getStringPref("hisType", tabTypes[0]);
		// There is no break: a match sets the index, and no match leaves it at 0.
		for (int i = 0; i < tabTypes.length; i++) {
			if (tabTypes[i].equals(hisType)) {
				currentIndex = i;
			}
		}
		tabHost.setCurrentTab(currentIndex);

		gestureDetector = new GestureDetector(new TabFlingListener(this));
		touchListener = new HistroyTouchListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A fling that changed the tab is cancelled for the views below.
		if (touchListener.onTouch(tabHost, ev))
			ev.setAction(MotionEvent.ACTION_CANCEL);
		// The event still goes through normal dispatch, whether or not it was turned into a
		// cancel.
		return super.dispatchTouchEvent(ev);
	}
}
