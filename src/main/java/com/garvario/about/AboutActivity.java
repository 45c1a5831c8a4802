/*
 * Shows the about screen: onCreate loads the layout, titles the action bar and gives it a home
 * action that goes back, then writes a fixed version string into the version text; a click on the
 * back view finishes the activity.
 */
package com.garvario.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.garvario.R;
import com.garvario.util.BackClickListener;
import com.garvario.util.BaseActivity;
import com.markupartist.android.widget.ActionBar;

/**
 * 关于我们 关于版本
 */
public class AboutActivity extends BaseActivity {
	private TextView versionText;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.setTitle("关于我们");
		actionBar.setHomeAction(new BackClickListener(this));
		versionText = (TextView) findViewById(R.id.versiontext);
		versionText.setText("1.1.3");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
}
