/*
 * Action-bar action that shows the find-more-friend drawable; pressing it asks the
 * FriendPathActivity it holds to show its friend menu.
 */
package com.garvario.profile;

import android.view.View;

public class FriendPathActionItem implements com.markupartist.android.widget.ActionBar.Action {
	final FriendPathActivity activity;

	public FriendPathActionItem(FriendPathActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getDrawable() {
		return R.drawable.find_more_friend;
	}

	@Override
	public void performAction(View paramView) {
		this.activity.showFriendMenu();
	}
}
