/*
 * Holds the four shadows that ScreenTest registers in its @Config. Three of them are empty and add
 * nothing. The LocalActivityManager shadow builds each tab's activity once per id, and it hands
 * back the activity's window.
 */
package com.garvario;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows give a TabActivity a new plain TabHost and keep a TabHost from
 * starting its tabs' activities; these shadows let Android's real code run instead, and start a
 * tab's activity through Robolectric (whose process can't launch one inside another), so a tab
 * screen hosts its tabs as on a device.
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivityStarter {
		/**
		 * Keyed by tab id. Starting the same id again returns the first activity's window and
		 * ignores the new intent.
		 */
		private final HashMap<String, Activity> started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity activity = started.get(id);
			if (activity == null) {
				// Loads the component's class by name and drives it through create, start,
				// postCreate and resume, so the tab is resumed before its window is returned.
				activity = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
						.create().start().postCreate(null).resume().get();
				started.put(id, activity);
			}
			return activity.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for an id that was never started.
			return started.get(id);
		}
	}
}
