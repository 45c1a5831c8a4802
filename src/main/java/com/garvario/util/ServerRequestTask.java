/*
 * Background task that loads one request through the shared data store and posts the result string
 * to its handler.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;

class ServerRequestTask implements Runnable
{
	private final String post;
	private final Handler handler;
	final HistorySync owner;

	ServerRequestTask(HistorySync owner, String post, Handler handler)
	{
		this.owner=owner;
		this.post = post;
		this.handler = handler;
	}

	public synchronized void run()
	{
		try
		{
			String str = GarvarioApp.dataStore.cacheAndLoad("", post,GarvarioApp.instance.forceRefresh,true);
			// Clearing the app-wide forceRefresh flag after a successful load limits it to one
			// request.
			GarvarioApp.instance.forceRefresh=false;
			Message message = Message.obtain();
			// On either exception nothing is posted, so the handler never runs for this task.
			message.obj = str;
			handler.sendMessage(message);
		} catch (HttpException e) {
		} catch (SigningException e) {
			e.printStackTrace();
		}
	}
}
