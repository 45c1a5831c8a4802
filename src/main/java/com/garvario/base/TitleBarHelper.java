/*
 * setup must run after the activity's layout holds title_bar.xml, since it finds all five views
 * there. It wires the left button to onClick below, which finishes the stored activity. The action
 * and second buttons get InnerClickListenerA and InnerClickListenerB, and visibility is set from
 * the mode. The getters let the activity change listeners or icons later, and HeaderBar reuses all
 * of this unchanged.
 */
package com.garvario.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvario.R;

/**
 * The title bar of layout/title_bar.xml, which activity layouts include. The left button
 * finishes the activity until the activity sets its own listener. The mode picks the right
 * buttons: 1 and 2 none, 3 and 4 the action button, 5 the action and the second button.
 */
public class TitleBarHelper implements View.OnClickListener {
	private Activity activity;
	private TextView titleText;
	private TextView subtitleText;
	private ImageButton leftButton;
	private ImageButton actionButton;
	private ImageButton secondButton;

	public void setup(int mode, Activity activity) {
		this.activity = activity;
		titleText = (TextView) activity.findViewById(R.id.title_text);
		subtitleText = (TextView) activity.findViewById(R.id.title_subtitle);
		leftButton = (ImageButton) activity.findViewById(R.id.leftBtn);
		actionButton = (ImageButton) activity.findViewById(R.id.rightBtn);
		secondButton = (ImageButton) activity.findViewById(R.id.rightBtn2);

		// The helper itself is the left button's listener; a later setOnClickListener through
		// getLeftButton replaces the finish.
		leftButton.setOnClickListener(this);
		actionButton.setOnClickListener(new InnerClickListenerA(this));
		secondButton.setOnClickListener(new InnerClickListenerB(this));
		// Mode 4 shows the action button and hides the second one, while mode 5 shows both. Modes
		// 1 and 2 hide both.
		actionButton.setVisibility(mode >= 3 ? View.VISIBLE : View.GONE);
		secondButton.setVisibility(mode == 5 ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setSubtitle(String subtitle) {
		subtitleText.setText(subtitle);
		// The subtitle is made visible only here, so it shows from its first setSubtitle call
		// onwards.
		subtitleText.setVisibility(View.VISIBLE);
	}

	public ImageButton getLeftButton() {
		return leftButton;
	}

	public ImageButton getActionButton() {
		return actionButton;
	}

	public ImageButton getSecondButton() {
		return secondButton;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
