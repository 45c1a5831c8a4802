// Stand-in for the Baidu map SDK's MKSearch. There is no route server behind it: a route search
// answers at once through the listener with one plan, the straight line from start to end, or with
// no result and error 1 when a node has no point.
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MKSearch {
	private MKSearchListener listener;
	private int drivingPolicy;
	private int transitPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * The policy is only stored and never read, so every search gives the same straight line,
	 * whereas in the SDK the policy chooses which route comes back.
	 */
	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int setTransitPolicy(int policy) {
		transitPolicy = policy;
		return 0;
	}

	private static MKRoute line(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		points.add(start.pt);
		points.add(end.pt);
		return new MKRoute(points);
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = line(start, end);
		if (route == null) {
			listener.onGetDrivingRouteResult(null, 1);
		} else {
			listener.onGetDrivingRouteResult(new MKDrivingRouteResult(start,
					Collections.singletonList(new MKRoutePlan(Collections.singletonList(route)))), 0);
		}
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		MKRoute route = line(start, end);
		if (route == null) {
			listener.onGetWalkingRouteResult(null, 1);
		} else {
			listener.onGetWalkingRouteResult(new MKWalkingRouteResult(start,
					Collections.singletonList(new MKRoutePlan(Collections.singletonList(route)))), 0);
		}
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		MKRoute route = line(start, end);
		if (route == null) {
			listener.onGetTransitRouteResult(null, 1);
		} else {
			listener.onGetTransitRouteResult(new MKTransitRouteResult(start,
					Collections.singletonList(new MKTransitRoutePlan(Collections.singletonList(route)))), 0);
		}
		return 0;
	}
}
