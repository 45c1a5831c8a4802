/*
 * Action bar button that shows the new-item icon and, when tapped, opens AddMyFriendActivity from
 * the owning friend list screen without a transition animation.
 */
package com.garvario.profile;

import android.os.Bundle;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

public class AddFriendAction implements ActionBar.Action {

	final ShowMyFriendActivity activity;

	public AddFriendAction(ShowMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.ic_title_new;
	}

	@Override
	public void performAction(View view) {
		this.activity.startActivityNoAnim(AddMyFriendActivity.class,
				new Bundle());
	}

}
