/*
 * Background task that publishes a status through a provider, attaching an image when a file is
 * given, then signals its handler.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

import com.garvario.oauth.GeoLocation;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;

import java.io.File;

class UploadTask implements Runnable
{
	private final File file;
	private final GeoLocation location;
	private final Handler handler;
	private final String cacheKey;
	private final String key;
	private final Provider provider;
	final HistorySync owner;

	UploadTask(HistorySync owner, File file, Provider provider, String key, GeoLocation location, String cacheKey, Handler handler)
	{
		this.owner=owner;
		this.file = file;
		this.provider = provider;
		this.key = key;
		this.location = location;
		this.cacheKey = cacheKey;
		this.handler = handler;
	}

	public synchronized void run()
	{
		try
		{
			if(null==file)
			{
				// key is passed as the status argument together with the location.
				SocialAccountManager.getInstance().publishStatus(provider, key, this.location);
			}
			else
			{
				SocialAccountManager.getInstance().publishStatusWithImage(provider, key, file, this.location);
			}
		} catch (Exception e) {
			    // A failed publish clears cacheKey here. The message below is sent in every case
			    // with a null obj, so the handler runs after both success and failure.
			    this.owner.runningTasks.remove(cacheKey);
		}
		Message message = Message.obtain();
		handler.sendMessage(message);
	}
}
