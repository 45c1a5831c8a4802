/*
 * Handler that ends a HistorySync share task and reports success.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ShareHandler extends Handler
{
	private final String key;
	private final LocationCallback callback;
	final HistorySync owner;

	ShareHandler(HistorySync owner, String key, LocationCallback callback)
	{
		this.owner=owner;
		this.key = key;
		this.callback = callback;
	}
	
	public void handleMessage(Message message)
	{
		this.owner.runningTasks.remove(key);
		// With a callback, it receives empty strings; without one, a short share-succeeded toast
		// is shown instead.
		if(null!=callback){
			callback.onResult("","");
		}else{
			Toast.makeText(GarvarioApp.instance.getApplicationContext(),"分享成功", Toast.LENGTH_SHORT).show();
		}
		
	}
}
