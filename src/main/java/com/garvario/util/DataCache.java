/*
 * Eager singleton whose methods parse the text afresh on every call; parse turns null or malformed
 * text into null, which both readers treat as absent.
 */
package com.garvario.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's replies: a JSON object with top-level values and named arrays of flat rows.
 */
public class DataCache {
	private static DataCache instance = new DataCache();

	public static DataCache getInstance() {
		return instance;
	}

	/**
	 * The top-level value under key as text, or null when the reply is not JSON or lacks the key.
	 */
	public String getValue(String text, String key) {
		JSONObject json = parse(text);
		// isNull is true both for a missing key and for an explicit JSON null.
		if (json == null || json.isNull(key)) {
			return null;
		}
		// Non-string values come back as their JSON text: 12 gives "12", and a nested object gives
		// its JSON.
		return json.opt(key).toString();
	}

	/**
	 * The rows of the array under arrayKey, one map per row holding every field of the row as
	 * text; keys names the fields the caller reads. Empty when the reply or the array is missing.
	 */
	public List<Map<String, String>> fetchList(String text, String arrayKey, List keys) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		JSONObject json = parse(text);
		JSONArray array = json == null ? null : json.optJSONArray(arrayKey);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			// Array elements that are not objects are skipped.
			if (item == null) {
				continue;
			}
			Map<String, String> row = new HashMap<String, String>();
			for (Iterator it = item.keys(); it.hasNext();) {
				String name = (String) it.next();
				// Null fields are left out, so row.get returns null for them just as for absent
				// ones; true becomes "true" and 4.5 becomes "4.5".
				if (!item.isNull(name)) {
					row.put(name, item.opt(name).toString());
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private JSONObject parse(String text) {
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
