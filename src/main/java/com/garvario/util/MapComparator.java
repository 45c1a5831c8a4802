/*
 * Sorts keys by owner.toLong of their values, compared as long numbers, larger first.
 */
package com.garvario.util;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders the keys of a map by their values as numbers, largest (newest timestamp) first. Equal
 * values never compare as 0, so a TreeMap keeps every key.
 */
class MapComparator implements Comparator {
	final AppHelper owner;
	private final HashMap base;

	MapComparator(AppHelper owner, HashMap base) {
		this.owner = owner;
		this.base = base;
	}

	public int compare(Object a, Object b) {
		// Example: values 5 and 3 give -1, so the key holding 5 sorts first; values 3 and 5 give
		// 1.
		return owner.toLong(base.get(a)).longValue() >= owner.toLong(base.get(b)).longValue() ? -1 : 1;
	}
}
