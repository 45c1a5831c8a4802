/*
 * Callback passed to HistorySync.sync for Provider.SINA; onResult does nothing with either
 * argument.
 */
package com.tools.garvario;

class SinaShareCallback implements com.garvario.util.LocationCallback {
	final WebAuthClient handler;
	SinaShareCallback(WebAuthClient handler){
		this.handler = handler;
	}

	@Override
	public void onResult(String value, String ekey) {
	}

}
