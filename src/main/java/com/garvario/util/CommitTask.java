/*
 * Background task that refreshes user info for one provider and then signals its handler.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;

class CommitTask implements Runnable
{
	private final Provider provider;
	private final Handler handler;
	private final String key;
	final HistorySync owner;

	CommitTask(HistorySync owner, Provider provider, String key,Handler handler)
	{
		this.owner=owner;
		this.provider=provider;
		this.key = key;
		this.handler = handler;
	}

	public synchronized void run()
	{
		try {
			SocialAccountManager.getInstance().fetchUserInfo(this.provider);
		} catch (Exception e) {
		    // On failure the task clears its own key. Either way, an empty message follows, so the
		    // handler runs with a null obj.
		    this.owner.runningTasks.remove(key);
		}
		Message message = Message.obtain();
		handler.sendMessage(message);
	}
}
