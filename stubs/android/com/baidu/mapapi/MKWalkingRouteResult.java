// Stand-in for the Baidu map SDK's MKWalkingRouteResult: the plans found between two nodes.
package com.baidu.mapapi;

import java.util.List;

public class MKWalkingRouteResult {
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans;

	MKWalkingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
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
