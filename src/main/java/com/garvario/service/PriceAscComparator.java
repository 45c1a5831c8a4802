/*
 * Orders keys of the constructor's map by the float value that toNumber gives for each key's
 * mapped value, lowest first.
 */
package com.garvario.service;

import java.util.Comparator;
import java.util.Map;

//按值从低到高排序
class PriceAscComparator implements Comparator {
	final DataStore parser;
	Map values;

	/*
	 * 构造方法: map参数用于查找各个键对应的值, 以便决定排序顺序
	 */
	public PriceAscComparator(DataStore parser, Map param) {
		this.parser = parser;
		values = param;
	}

	@Override
	public int compare(Object a, Object b) {
		// Returns 1 when a's value is larger, 0 when both toNumber results are the same object,
		// and -1 otherwise.
		return (parser.toNumber(values.get(a))).floatValue() > (parser.toNumber(values.get(b))).floatValue() ? 1
				: (parser.toNumber(values.get(a)) == parser.toNumber(values.get(b))) ? 0
						: -1;
	}
}
