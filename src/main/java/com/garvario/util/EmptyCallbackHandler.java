/*
 * Handler that clears a HistorySync task key, then reports empty strings to the callback whatever
 * the message holds.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

class EmptyCallbackHandler extends Handler
{
	private final String key;
	private final LocationCallback callback;
	final HistorySync owner;

	EmptyCallbackHandler(HistorySync owner, String key, LocationCallback callback)
	{
		this.owner=owner;
		this.key = key;
		this.callback = callback;
	}

	public void handleMessage(Message message)
	{
		this.owner.runningTasks.remove(key);
		callback.onResult("","");
	}
}
