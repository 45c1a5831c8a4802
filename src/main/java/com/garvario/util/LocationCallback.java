/*
 * Every HistorySync method replies through this interface; sync passes two empty strings.
 */
package com.garvario.util;

/**
 * Receives the reply of a HistorySync request: the request key (its url) and the text.
 */
public interface LocationCallback {
	public void onResult(String key, String text);
}
