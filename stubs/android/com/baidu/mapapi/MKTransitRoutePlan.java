// Stand-in for the Baidu map SDK's MKTransitRoutePlan: one transit plan made of lines.
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
	final List<MKRoute> lines;

	MKTransitRoutePlan(List<MKRoute> lines) {
		this.lines = lines;
	}
}
