/*
 * Each parse method reads a reply through DataCache.fetchList or getValue, may reorder the rows
 * with sortRows, and appends them to the caller's list, which it then returns. Sorting reads the
 * two prefs through AppHelper on every call, so a pref change applies to the next parse.
 */
package com.garvario.service;

import com.garvario.util.AppHelper;
import com.garvario.util.DataCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parses the movie, cinema, city-activity and performance replies into row maps, appended to the
 * caller's list. Movies and cinemas come out in the order chosen in the sort prefs.
 */
public class DataStore {
	private static DataStore instance = null;

	public static DataStore getInstance() {
		if (instance == null) {
			instance = new DataStore();
		}
		return instance;
	}

	/**
	 * Movies from "list". Now-showing movies follow pref "movieSortDefValue": 0 as sent, 1 by
	 * rating and 2 by "want to see" count, highest first; upcoming ones stay as sent.
	 */
	public List parseMovies(String text, List list, boolean laterMode) {
		List rows = DataCache.getInstance().fetchList(text, "list", new ArrayList());
		// laterMode forces 0, so the upcoming list is never reordered, whatever the pref says.
		int sort = laterMode ? 0 : AppHelper.getInstance().toInteger(
				AppHelper.getInstance().getStringPref("movieSortDefValue", "0")).intValue();
		if (sort == 1) {
			rows = sortRows(rows, "rate", false);
		} else if (sort == 2) {
			rows = sortRows(rows, "wantsee", false);
		}
		// Appends rather than replaces: pass an empty list for a fresh load, or the existing one
		// to add a page.
		list.addAll(rows);
		return list;
	}

	/**
	 * Cinemas from "list", nearest first when pref "cinemaSortDefValue" is "0", cheapest first
	 * when it is "1".
	 */
	public List parseCinemas(String text, List list, String adjWord) {
		List rows = DataCache.getInstance().fetchList(text, "list", new ArrayList());
		// Any pref value other than "1", including a missing pref, sorts by miles.
		boolean byPrice = "1".equals(AppHelper.getInstance().getStringPref("cinemaSortDefValue", "0"));
		list.addAll(sortRows(rows, byPrice ? "operprice" : "miles", true));
		return list;
	}

	/**
	 * Performances from "perList".
	 */
	public List parsePerformances(String text, List list) {
		list.addAll(DataCache.getInstance().fetchList(text, "perList", new ArrayList()));
		return list;
	}

	/**
	 * City activities, one activity's detail, or its related items: the rows of "list".
	 */
	public List parseList(String text, List list) {
		list.addAll(DataCache.getInstance().fetchList(text, "list", new ArrayList()));
		return list;
	}

	/**
	 * A movie's detail: one map holding its "description".
	 */
	public List parseMovieInfo(String text, List list) {
		String description = DataCache.getInstance().getValue(text, "description");
		// A missing or JSON-null description leaves the list unchanged.
		if (description != null) {
			Map detail = new HashMap();
			detail.put("description", description);
			list.add(detail);
		}
		return list;
	}

	/**
	 * The number in a value, or 0 when it holds none.
	 */
	public Number toNumber(Object value) {
		// String.valueOf turns null into "null", which fails to parse, so null also gives 0; " 4.5
		// " gives 4.5 after the trim.
		try {
			return Float.valueOf(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return Float.valueOf(0);
		}
	}

	/**
	 * Maps each row index to its field value, lets a TreeMap order the indices by those values,
	 * then rebuilds the list from the original row objects in that order.
	 */
	private List sortRows(List rows, String field, boolean ascending) {
		Map values = new HashMap();
		for (int i = 0; i < rows.size(); i++) {
			values.put(Integer.valueOf(i), ((Map) rows.get(i)).get(field));
		}
		// Ascending uses PriceAscComparator and descending uses PriceDescComparator, whatever the
		// field; both receive the index-to-value map.
		Comparator order = ascending ? new PriceAscComparator(this, values)
				: new PriceDescComparator(this, values);
		TreeMap sorted = new TreeMap(order);
		sorted.putAll(values);
		List result = new ArrayList();
		for (Iterator it = sorted.keySet().iterator(); it.hasNext();) {
			result.add(rows.get(((Integer) it.next()).intValue()));
		}
		return result;
	}
}
