package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvario.util.GarvarioApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp", shadows = {RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class,
		RealTabs.TabActivityStarter.class})
public class AppStartTest {

	/** The texts of the visible views under a view, in layout order. */
	static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void launcherShowsTheHomeTiles() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GarvarioApp);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(MainTabActivity.class.getName(), info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(MainTabActivity.class,
				launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
		List<String> shown = new ArrayList<String>();
		texts(activity.getWindow().getDecorView(), shown);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("美  食", "活  动", "团  购", "酒  店", "朋友圈", "景点门票")));
	}
}
