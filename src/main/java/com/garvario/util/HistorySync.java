/*
 * Singleton that runs network and platform jobs on a fixed pool of three threads, so at most three
 * run at once and later ones wait their turn. Each public method wraps the caller's callback in a
 * handler bound to the same key and passes both to start. start records the key in runningTasks
 * before the job is submitted. The task classes receive this instance along with the key.
 */
package com.garvario.util;

import com.garvario.oauth.GeoLocation;
import com.garvario.oauth.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one-off requests off the UI thread and hands each reply to its callback on the thread that
 * made the request. runningTasks holds the keys of the requests in flight.
 */
public class HistorySync {
	private static HistorySync instance;
	/**
	 * Synchronized because keys are added on the caller's thread while pool threads also touch the
	 * list; starting the same key twice lists it twice.
	 */
	final List runningTasks = Collections.synchronizedList(new ArrayList());
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * synchronized ensures that only one instance is created, even when two threads call this for
	 * the first time together.
	 */
	public static synchronized HistorySync getInstance() {
		if (instance == null) {
			instance = new HistorySync();
		}
		return instance;
	}

	/**
	 * GETs the text at url (through the text cache) and calls cb.onResult(url, text).
	 */
	public void request(String url, LocationCallback cb) {
		start(url, new ServerRequestTask(this, url, new CallbackHandler(this, url, cb)));
	}

	/**
	 * POSTs the form pairs, with the file as a multipart part when there is one, and calls
	 * cb.onResult(url, text).
	 */
	public void post(String url, ArrayList pairs, File file, LocationCallback cb) {
		start(url, new ShareRequestTask(this, file, url, pairs, new ResultHandler(this, url, cb)));
	}

	/**
	 * Publishes text, and the image file if any, to the platform; a null callback shows a toast.
	 */
	public void share(String key, Provider provider, String text, File file, GeoLocation location, LocationCallback cb) {
		start(key, new UploadTask(this, file, provider, text, location, key, new ShareHandler(this, key, cb)));
	}

	/**
	 * Fetches the signed-in user's info from the platform, then calls cb.onResult("", "").
	 */
	public void sync(String key, Provider provider, LocationCallback cb) {
		start(key, new CommitTask(this, provider, key, new EmptyCallbackHandler(this, key, cb)));
	}

	/**
	 * Stores a history map under key in the history folder.
	 */
	public void save(HashMap map, String key) {
		GarvarioApp.dataStore.saveMap(map, key);
	}

	/**
	 * The key is added before execute, so it is already present when even a very fast job runs.
	 */
	private void start(String key, Runnable task) {
		runningTasks.add(key);
		executor.execute(task);
	}
}
