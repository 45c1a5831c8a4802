package com.garvario.util;

/**
 * onLoaded receives the requested url and the fetched contents; onFailure is called when the
 * load fails.
 */
public abstract interface LoadCallback {
	public abstract void onLoaded(String url,String contents);
	public abstract void onFailure();
}
