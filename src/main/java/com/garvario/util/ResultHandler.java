/*
 * Handler that ends a HistorySync task by removing its key, and passes a non-null result string to
 * the callback with that key.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
	private final String key;
	private final LocationCallback callback;
	final HistorySync owner;

	ResultHandler(HistorySync owner, String key, LocationCallback callback)
	{
		this.owner=owner;
		this.key = key;
		this.callback = callback;
	}

	public void handleMessage(Message message)
	{
		this.owner.runningTasks.remove(key);
		if (message.obj != null)
			callback.onResult(key, message.obj.toString());
	}
}
