/*
 * Discards the reply: onResult does nothing, whatever the url or text.
 */
package com.garvario.util;

/**
 * Answer to the share report that AppHelper.buildShareText sends; nothing is shown for it.
 */
class ShareCallback implements LocationCallback {
	final AppHelper owner;

	ShareCallback(AppHelper owner) {
		this.owner = owner;
	}

	public void onResult(String url, String text) {
	}
}
