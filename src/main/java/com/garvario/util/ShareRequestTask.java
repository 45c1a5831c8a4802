/*
 * Background task that posts a share request, optionally with a file, and sends the response text
 * to its handler.
 */
package com.garvario.util;

import android.os.Handler;
import android.os.Message;

import com.garvario.http.ApiClient;
import com.garvario.http.HttpException;
import com.garvario.oauth.SigningException;

import java.io.File;
import java.util.ArrayList;

class ShareRequestTask implements Runnable
{
	private final File file;
	private final String query;
	private final ArrayList list;
	private final Handler handler;
	final HistorySync owner;

	ShareRequestTask(HistorySync owner, File file, String query, ArrayList list, Handler handler)
	{
		this.owner=owner;
		this.file = file;
		this.query = query;
		this.list = list;
		this.handler = handler;
	}

	public synchronized void run()
	{
		try
		{
			String str;
			// A null file sends a plain form post; a non-null one uploads the file, and the two
			// calls pass opposite boolean flags.
			if (null == this.file){
				
				str = ApiClient.getInstance().postForm(this.query,this.list,true, null).getText();
			}else{
				str = ApiClient.getInstance().postWithFile(this.query,this.list,this.file,false, null).getText();
			}
			// Only a successful response reaches the handler; HTTP and signing failures send
			// nothing.
			Message message = Message.obtain();
			message.obj = str;
			handler.sendMessage(message);
		} catch (HttpException e) {
		} catch (SigningException e) {
			e.printStackTrace();
		}
	}
}
