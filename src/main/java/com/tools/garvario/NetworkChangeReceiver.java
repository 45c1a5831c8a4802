/*
 * Ties the PushService connection to connectivity broadcasts: when connected, ensureConnection
 * runs; otherwise any open connection is torn down.
 */
package com.tools.garvario;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
	final PushService service;

	NetworkChangeReceiver(final PushService service) {
		this.service = service;
	}

	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = (NetworkInfo) intent
				.getParcelableExtra("networkInfo");
		// A missing networkInfo extra counts as disconnected.
		boolean connected = info != null && info.isConnected();
		if (connected) {
			service.ensureConnection();
		} else if (service.connection != null) {
			// Disconnect runs on the still-held reference, then cancelReconnect, then the field is
			// cleared; with no connection nothing happens.
			service.connection.disconnect();
			service.cancelReconnect();
			service.connection = null;
		}
	}
}
