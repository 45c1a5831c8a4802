/*
 * Checks that the application Robolectric created is the app's GarvarioApp. It then resolves the
 * launcher activity through the package manager as a launcher would, starts it with that intent
 * and waits for the home tiles. The texts on the first screen are printed, which helps when the
 * final check fails.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.garvario.ScreenTest;
import com.garvario.util.GarvarioApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as Android does: the Application, then the launcher activity that the
 * manifest names, which hosts the home screen. It prints what the first screen shows.
 */
public class AppStartTest extends ScreenTest {
	@Test
	public void launcherShowsTheHomeTiles() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GarvarioApp);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(MainTabActivity.class.getName(), info.activityInfo.name);
		// The resolved package and class are set on the launch intent, so the activity starts as
		// it would from the launcher.
		Activity home = open(MainTabActivity.class, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		waitForText(home, "景点门票");
		List<String> shown = shown(home);
		System.out.println("First screen: " + shown);
		// The tile labels are checked with two spaces between their characters, as the screen
		// shows them.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("美  食", "活  动", "团  购", "酒  店", "朋友圈", "景点门票")));
	}
}
