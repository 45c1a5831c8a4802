/*
 * Handles a choice in the friend-request dialog, where index 0 accepts and index 1 rejects. Each
 * choice shows a progress notice built from the requester's name, then sends a request whose URL
 * carries a stored preference value, the requester's id and a site tag. AddFriendCallback or
 * RejectFriendCallback receives the reply together with the row position and the request.
 */
package com.garvario.profile;

import android.content.DialogInterface;

import com.garvario.oauth.UserInfo;
import com.garvario.task.Notifier;
import com.garvario.util.AppHelper;
import com.garvario.util.HistorySync;

class FriendRequestDialogListener implements
		DialogInterface.OnClickListener {
	final FriendRequestAdapter owner;
	private final UserInfo request;
	private final int position;

	FriendRequestDialogListener(FriendRequestAdapter friendRequestAdapter,
			UserInfo paramUserInfo, int paramInt) {
		this.owner = friendRequestAdapter;
		this.request = paramUserInfo;
		this.position = paramInt;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		switch (paramInt) {
		case 0:
			Notifier.create(1, this.owner.context).showProgress("",
					new StringBuilder("加好友")
							.append(this.request.getName()).append("请求")
							.toString());
			// The site tag is SINA only when getSite() equals "SINA" exactly; any other value,
			// null included, sends TQQ.
			HistorySync.getInstance().request(
					new StringBuilder(
							"http://www.service.example/fbrel.html?mobid=")
							.append(AppHelper.getInstance()
									.getStringPref("", "")).append("&fuid=")
							.append(this.request.getId()).append("&eventtype=")
							.append("SINA".equals(this.request.getSite()) ? "SINA"
									: "TQQ").toString(),
					new AddFriendCallback(this, this.position,
							this.request));
			break;
		case 1:
			Notifier.create(1, this.owner.context).showProgress("",
					new StringBuilder("拒绝").append(this.request.getName())
							.append("请求").toString());
			HistorySync.getInstance().request(
					new StringBuilder(
							"http://www.service.example/fdelreq.html?mobid=")
							.append(AppHelper.getInstance()
									.getStringPref("", "")).append("&fuid=")
							.append(this.request.getId()).append("&eventtype=")
							.append("SINA".equals(this.request.getSite()) ? "SINA"
									: "TQQ").toString(),
					new RejectFriendCallback(this, this.position,
							this.request));
		}

		// Dismissed for every index, including indexes other than 0 and 1, which send nothing.
		paramDialogInterface.dismiss();
	}
}
