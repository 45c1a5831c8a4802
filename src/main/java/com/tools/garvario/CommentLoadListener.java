/*
 * On a successful load, sets the refresh flag and page 2, stores the message as a preference under
 * cacheKey, passes the timestamp to a dialog and rebinds the adapter; failures are ignored.
 */
package com.tools.garvario;

import com.garvario.util.LoadCallback;

class CommentLoadListener implements LoadCallback{
	
    final CommentActivity activity;
	
	CommentLoadListener(CommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoaded(String msg, String timestamp) {
		activity.refreshRequested = true;
		activity.page = 2;
		activity.setAppPref(activity.cacheKey, msg);
		activity.showCityChangeDialog(timestamp);
		activity.commentAdapter.setItems(activity.comments);
	}

	@Override
	public void onFailure() {
	}
}
