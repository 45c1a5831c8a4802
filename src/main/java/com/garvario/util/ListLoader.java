package com.garvario.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs text loads on a bounded pool and ignores keys already queued, unless the reload is forced.
 */
public class ListLoader {
	private volatile static ListLoader instance;
	public static int queueCapacity = 50;
	public int corePoolSize = 3;
	private ThreadPoolExecutor executor;

	/**
	 * A key in this list makes an unforced load return early.
	 */
	final List pendingKeys = new ArrayList();

	public static ListLoader getInstance() {
		if (instance == null) {
			synchronized (ListLoader.class) {
				if (instance == null) {
					instance = new ListLoader();
				}
			}
		}
		return instance;
	}

	private void ensureExecutor() {
		if (executor == null || executor.isShutdown()) {
			// Example with 3 core and 6 max threads plus 50 queue slots: the 57th task in flight
			// is rejected by AbortPolicy.
			executor = new ThreadPoolExecutor(corePoolSize, corePoolSize * 2,
					0L, TimeUnit.SECONDS, new ArrayBlockingQueue(queueCapacity),
					new ThreadPoolExecutor.AbortPolicy());
		}
	}

	public void load(String event, String key, boolean refresh,
			LoadCallback callback) {
		// skip keys already queued or not due for reload, unless forced
		if (pendingKeys.contains(key) && !refresh) {
			return;
		}
		if (!GarvarioApp.dataStore.isExpired(key) && !refresh) {
			return;
		}
		// Added before submitting, so a repeat call for this key returns early.
		pendingKeys.add(key);
		ensureExecutor();
		LoadHandler handler = new LoadHandler(this, key, callback);
		TextFetchTask task = new TextFetchTask(this, event, key, handler,
				callback);
		try {
			executor.submit(task);
		} catch (RejectedExecutionException e) {
			pendingKeys.remove(key);
			callback.onFailure();
		}
	}

}
