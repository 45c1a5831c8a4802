/*
 * Handler whose handleMessage does nothing, so every message sent to it is dropped.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

class EmptyHandler extends Handler
{
	final HistorySync owner;

	EmptyHandler(HistorySync owner)
	{
		this.owner=owner;
	}

	public void handleMessage(Message message)
	{
	}
}
