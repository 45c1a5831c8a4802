/*
 * Hosts a tab screen whose single tab embeds LifeMainActivity, switched to by a radio button, and
 * handles the back key for the whole screen. onCreate has to create lifeIntent before setupTabs,
 * because that intent becomes the tab's content.
 */
package com.tools.garvario;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.garvario.R;
import com.garvario.base.BaseTabActivity;
import com.garvario.util.AnimationTabHost;
import com.garvario.util.AppHelper;

public class MainTabActivity extends BaseTabActivity implements CompoundButton.OnCheckedChangeListener {
	private AnimationTabHost tabHost;
	private Intent lifeIntent;
	private final String tabTag = "MainTabActivity";
	private RadioButton lifeRadio;

	/**
	 * Builds a tab spec whose indicator takes the given string and drawable resources and whose
	 * content is the given intent.
	 */
	private TabHost.TabSpec createTabSpec(String type, int labelId, int iconId, Intent intent) {
		return tabHost.newTabSpec(type).setIndicator(getString(labelId), getResources().getDrawable(iconId)).setContent(intent);
	}

	private void bindTabHost() {
		tabHost = (AnimationTabHost) findViewById(android.R.id.tabhost);
	}

	private void bindRadioListener() {
		((RadioButton) findViewById(R.id.halfMainLifeRadio)).setOnCheckedChangeListener(this);
	}

	/**
	 * Replaces the tabHost found by bindTabHost with getTabHost() before adding tab "0".
	 */
	private void setupTabs() {
		tabHost = (AnimationTabHost) getTabHost();

		tabHost.addTab(createTabSpec("0", R.string.halfMainLife, R.drawable.life_tabbar, lifeIntent));
	}

	private long lastBackPressTime = 0L;

	/**
	 * Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK. With the "isexitwarning" pref on
	 * (the default), a press more than 10 s after the last recorded one shows a toast and is
	 * consumed, while a press within 10 s starts the home screen with FLAG_ACTIVITY_NEW_TASK
	 * (268435456); e.g. presses at t and t+3000 ms go home on the second. With the pref off, the
	 * process is killed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getAction() == 0) && (event.getKeyCode() == 4)) {
			boolean isExitWarning = AppHelper.getInstance().getBoolPref("isexitwarning", true);
			if (isExitWarning) {
				long now = System.currentTimeMillis();

				if (now - lastBackPressTime > 10000L) {
					Toast.makeText(getApplicationContext(), "再按一下返回键退出程序!", Toast.LENGTH_SHORT).show();

					this.lastBackPressTime = System.currentTimeMillis();

					return true;
				}
				Intent i = new Intent("android.intent.action.MAIN");
				i.addCategory("android.intent.category.HOME");
				i.setFlags(268435456);
				startActivity(i);
				return true;
			}

			  android.os.Process.killProcess(android.os.Process.myPid());
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * Only a check switches the tab; an uncheck is ignored.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.halfMainLifeRadio:
				tabHost.setCurrentTabByTag("0");
				break;
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.half_main);

		bindTabHost();
		// Create Tab1 Intent
		lifeIntent = new Intent(this, LifeMainActivity.class);

		lifeRadio = (RadioButton) findViewById(R.id.halfMainLifeRadio);

		bindRadioListener();

		setupTabs();


	}
}
