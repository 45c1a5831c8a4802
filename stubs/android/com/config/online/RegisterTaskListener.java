// Stand-in for the online-config SDK's parameter lookup; the same parameters as AnalyticsAgent's.
package com.config.online;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;

public class RegisterTaskListener {
	public static String getConfigParam(Context context, String key) {
		return AnalyticsAgent.getConfigParams(context, key);
	}
}
