/*
 * getLogger lazily creates one shared instance and returns it for every class argument.
 */
package com.garvario.oauth;

public class LoggerFactory {
	private static LoggerFactory instance = null;
	private static String TAG = "Logger";

	public static LoggerFactory getLogger(Class c) {
		if (instance == null) {
			instance = new LoggerFactory();
		}
		return instance;
	}
}
