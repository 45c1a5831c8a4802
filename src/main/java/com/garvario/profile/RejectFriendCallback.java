package com.garvario.profile;

import android.widget.Toast;

import com.garvario.oauth.UserInfo;
import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class RejectFriendCallback implements LocationCallback {

	private final int position;
	private final UserInfo friend;
	final FriendRequestDialogListener owner;

	RejectFriendCallback(FriendRequestDialogListener owner, int position,
			UserInfo friend) {
		this.owner = owner;
		this.position = position;
		this.friend = friend;
	}

	/**
	 * Runs after the reject request returns. It drops the row holding the rejected friend,
	 * reports the smaller count, redraws, and then clears the progress notice.
	 */
	@Override
	public void onResult(String url, String result) {
		owner.owner.items.remove(friend);
		owner.owner.reportRequestCount();
		owner.owner.notifyDataSetChanged();
		Toast.makeText(owner.owner.context, "拒绝" + friend.getName() + "成功",
				Toast.LENGTH_SHORT).show();
		Notifier.create(1, owner.owner.context).hideProgress("");
	}

}
