package com.garvario.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.garvario.R;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;

/**
 * Runs one text request off the UI thread and posts the result string to the handler. On failure
 * no message is sent, so this task clears its own pendingKeys entry.
 */
class TextFetchTask implements Runnable
{
	private final String query;
	private final LoadCallback callback;
	private final Handler handler;
	private final String cacheKey;
	final ListLoader owner;

	TextFetchTask(ListLoader owner, String query, String cacheKey, Handler handler, LoadCallback callback)
	{
		this.owner=owner;
		this.query = query;
		this.cacheKey = cacheKey;
		this.handler = handler;
		this.callback = callback;
	}

	public synchronized void run()
	{
		try {
			String str = GarvarioApp.dataStore.cacheAndLoad(this.query, this.cacheKey, true, true);
			Message message = Message.obtain();
			// A null result still reaches the handler, which treats it as a failed load.
			message.obj = str;
			handler.sendMessage(message);
		} catch (HttpException e) {
			this.owner.pendingKeys.remove(cacheKey);
			reportFailure();
		} catch (SigningException e) {
			this.owner.pendingKeys.remove(cacheKey);
			reportFailure();
		}
	}

	private void reportFailure()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFailure();
				Toast.makeText(GarvarioApp.instance.getApplicationContext(),R.string.network_error, Toast.LENGTH_LONG).show();
			}
		});
	}
}
