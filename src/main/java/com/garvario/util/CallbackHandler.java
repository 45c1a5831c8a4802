/*
 * Main-thread handler that ends a HistorySync task and forwards its string result under the task's
 * key.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

class CallbackHandler extends Handler
{
	private final String key;
	private final LocationCallback callback;
	final HistorySync owner;

	CallbackHandler(HistorySync owner, String key, LocationCallback callback)
	{
		this.owner=owner;
		this.key = key;
		this.callback = callback;
	}

	public void handleMessage(Message message)
	{
		// Removing the key lets that key start again; a null obj clears it without any callback.
		this.owner.runningTasks.remove(key);
		if (message.obj != null)
			callback.onResult(key, message.obj.toString());
	}
}
