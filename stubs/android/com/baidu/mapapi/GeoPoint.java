// Stand-in for the Baidu map SDK's GeoPoint: a point in micro-degrees (degrees times 1e6).
package com.baidu.mapapi;

public class GeoPoint {
	final int latE6;
	final int lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}
}
