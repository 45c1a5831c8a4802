// Stand-in for the Baidu map SDK's MKTransitRouteResult: the transit plans found between two nodes.
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRouteResult {
	private final MKPlanNode start;
	private final List<MKTransitRoutePlan> plans;

	MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
		this.start = start;
		this.plans = plans;
	}

	public MKPlanNode getStart() {
		return start;
	}

	public MKTransitRoutePlan getPlan(int i) {
		return plans.get(i);
	}
}
