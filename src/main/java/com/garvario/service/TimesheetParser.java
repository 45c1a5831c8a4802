/*
 * Singleton whose two parse methods append DataCache rows to the caller's list; parseTimesheet
 * also consults the caller's shown map.
 */
package com.garvario.service;

import com.garvario.util.DataCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the train replies: the trains between two cities or through a station, and one train's
 * stops.
 */
public class TimesheetParser {
	private static TimesheetParser instance = null;
	/** Sort choices of the results; EmojiTable.sortMap gives each its "field,type". */
	private static final String[] sortOptions = { "默认排序", "发车时间", "到达时间", "运行时间" };

	public static TimesheetParser getInstance() {
		if (instance == null) {
			instance = new TimesheetParser();
		}
		return instance;
	}

	/**
	 * One train's stops, the rows of "list", in running order.
	 */
	public List parseCheci(String text, List list) {
		list.addAll(DataCache.getInstance().fetchList(text, "list", new ArrayList()));
		return list;
	}

	/**
	 * Appends the trains of one result page, the rows of "list". shown holds the trains already
	 * listed by number, so a train that a later page repeats is listed once; a new list (a
	 * refresh) is filled again.
	 */
	public List parseTimesheet(String text, List list, Map shown, String station) {
		for (Iterator it = DataCache.getInstance().fetchList(text, "list", new ArrayList()).iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			// Example: page one adds row A for G1; page two's G1 finds A in list and is skipped.
			// After a refresh with a new list, A is absent, so the new G1 row is added and
			// replaces A in shown.
			if (!list.contains(shown.get(row.get("trainno")))) {
				shown.put(row.get("trainno"), row);
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * Returns the same static array each time, not a copy.
	 */
	public String[] getSortOptions() {
		return sortOptions;
	}
}
