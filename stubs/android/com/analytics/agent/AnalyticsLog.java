// Stand-in for the analytics SDK's log switch.
package com.analytics.agent;

public class AnalyticsLog {
	public static boolean enabled = false;
}
