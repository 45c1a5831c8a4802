// Stand-in for the Baidu map SDK's MKRoute: one route as a line of points.
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
	final List<GeoPoint> points;

	MKRoute(List<GeoPoint> points) {
		this.points = points;
	}
}
