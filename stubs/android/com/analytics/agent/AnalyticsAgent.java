// Stand-in for the analytics and online-config SDK. Nothing is sent and no config server is
// reached: the online parameters are whatever the "online_config" preferences hold ("" when unset).
package com.analytics.agent;

import android.content.Context;

import com.lib.status.StatusListener;

public class AnalyticsAgent {
	public static boolean autoUpdate = true;
	private static boolean debugMode;
	private static long sessionInterval;
	private static StatusListener onlineConfigListener;

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	/** No config server can be reached, so the stored parameters stay as they are. */
	public static void updateOnlineConfig(Context context) {
	}

	public static void setDebugMode(boolean on) {
		debugMode = on;
	}

	public static void setSessionInterval(Context context, long millis) {
		sessionInterval = millis;
	}

	public static void setOnlineConfigListener(StatusListener listener) {
		onlineConfigListener = listener;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
