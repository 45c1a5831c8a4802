// Stand-in for the Baidu map SDK's MapActivity: a plain Activity that takes the map manager.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();

	/** Ties the activity's maps to the manager; false when there is none. */
	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}
}
