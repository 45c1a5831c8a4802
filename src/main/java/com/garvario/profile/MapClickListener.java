/*
 * Click listener holding one path row; a click passes that row and the owning FriendPathAdapter to
 * the adapter's static openDetail.
 */
package com.garvario.profile;

import android.view.View;

import java.util.HashMap;

class MapClickListener implements View.OnClickListener {
	final FriendPathAdapter owner;
	private final HashMap data;

	MapClickListener(FriendPathAdapter friendPathAdapter,
			HashMap paramHashMap) {
		this.owner = friendPathAdapter;
		this.data = paramHashMap;
	}

	@Override
	public void onClick(View paramView) {
		FriendPathAdapter.openDetail(this.owner, this.data);
	}
}
