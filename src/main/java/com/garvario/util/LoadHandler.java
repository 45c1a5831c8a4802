/*
 * Delivers a ListLoader fetch result on the handler's thread and frees the key for another
 * request.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoadHandler extends Handler
{
	private final String key;
	private final LoadCallback listener;
	final ListLoader owner;

	LoadHandler(ListLoader owner, String key, LoadCallback listener)
	{
		this.owner=owner;
		this.key = key;
		this.listener = listener;
	}

	public void handleMessage(Message message) {
		this.owner.pendingKeys.remove(key);
		// A null obj counts as failure: the listener's onFailure runs and a long load-failed toast
		// is shown.
		if (message.obj != null) {
			listener.onLoaded(key, message.obj.toString());
		} else {
			listener.onFailure();
			Toast.makeText(GarvarioApp.instance.getApplicationContext(), "加载失败", Toast.LENGTH_LONG).show();
		}
	}
}
