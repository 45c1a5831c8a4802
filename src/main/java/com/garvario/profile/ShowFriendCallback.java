/*
 * On a result, fills the activity's selected and checked friend collections from the second string
 * under the "list" and "rellist" keys, then passes both with the friends list to the adapter.
 */
package com.garvario.profile;

class ShowFriendCallback implements com.garvario.util.LocationCallback {
	final ShowFriendFromPlatformActivity activity;

	ShowFriendCallback(ShowFriendFromPlatformActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String paramString1, String paramString2) {
		this.activity.helper.loadUidList(paramString2, this.activity.selectedFriends,
				"list");
		this.activity.helper.loadUidList(paramString2, this.activity.checkedFriends,
				"rellist");
		this.activity.adapter.setData(this.activity.friends,
				this.activity.selectedFriends, this.activity.checkedFriends);
	}
}
