/*
 * Reply handler for a friend request sent from a request row: it refreshes the list through the
 * row listener's adapter, shows a sent toast and hides the progress notice.
 */
package com.garvario.profile;

import android.widget.Toast;

import com.garvario.task.Notifier;
import com.garvario.util.LocationCallback;

class InviteSentCallback implements LocationCallback {


    InviteSentCallback(FriendRequestClickListener owner) {
		this.owner = owner;
	}
	final FriendRequestClickListener owner;
	@Override
	public void onResult(String url, String json) {
		owner.owner.notifyDataSetChanged();
		Toast.makeText(owner.owner.context, "已发送", Toast.LENGTH_SHORT).show();
		Notifier.create(1, this.owner.owner.context)
				.hideProgress("");
	}

}
