/*
 * Click listener that keeps one friend request and its list position and, on click, asks the
 * owning FriendRequestAdapter to show its add dialog for that request and position.
 */
package com.garvario.profile;

import android.view.View;

import com.garvario.oauth.UserInfo;

class FriendItemClickListener implements View.OnClickListener {
	final FriendRequestAdapter owner;
	private final UserInfo request;
	private final int position;

	FriendItemClickListener(FriendRequestAdapter friendRequestAdapter,
			UserInfo paramUserInfo, int paramInt) {
		this.owner = friendRequestAdapter;
		this.request = paramUserInfo;
		this.position = paramInt;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.showAddDialog(this.request, position);
	}
}
