// Stand-in for the Baidu map SDK's MKDrivingRouteResult: the plans found between two nodes.
package com.baidu.mapapi;

import java.util.List;

public class MKDrivingRouteResult {
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
