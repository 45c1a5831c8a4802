/*
 * Checks the 活动 hub, a ViewPager of movie, city-activity and performance pages, as HDTest, and
 * what its action bar and menu do. Pages load when the person turns to them, so the tests turn the
 * pager and then wait for text. The menu item with id 1 depends on the page: on the performance
 * page it starts the city switcher, while on the activity page it is 刷新. Switching the city takes
 * effect on resume and must reach every page, including pages that are not shown.
 */
package com.garvario.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.garvario.R;
import com.garvario.about.SwitchCityActivity;
import com.garvario.util.AppHelper;
import com.tools.garvario.MainTabActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The 活动 hub: its pages, its share and back actions, and its menu (city, pictures). */
public class HubTest extends HdScreen {
	@Test
	public void homeTileOpensTheHubWithMoviesActivitiesAndShows() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "活  动");
		tap(home, "活  动");
		Activity hub = openNext(home);
		// The home tile 活  动 starts HDTest, the hub.
		assertTrue(hub instanceof HDTest);
		waitForText(hub, "星际远航");
		waitForText(hub, "广州周末读书会(免费)");
		assertTrue(shown(hub).containsAll(Arrays.asList("广州活动", "电影", "同城活动", "音乐/演出", "城南旧事")));
		// the third page loads when the person turns to it
		tap(hub, "音乐/演出");
		waitForText(hub, "交响音乐会(广州站)");
		// Tapping 音乐/演出 moves the pager to its third page, index 2.
		assertEquals(2, ((ViewPager) hub.findViewById(R.id.pager)).getCurrentItem());

		// share the app, then go back
		String share = shareText(hub);
		// The share action sends the app's own link with ACTION_SEND.
		assertTrue(share, share.startsWith(Intent.ACTION_SEND) && share.contains("http://m.city-guide.example/app.htm"));
		((ViewGroup) hub.findViewById(R.id.actionbar)).getChildAt(0).performClick();
		assertTrue(hub.isFinishing());
	}

	@Test
	public void switchingTheCityReloadsTheLists() throws Exception {
		// A controller is kept so that the hub can be paused and resumed after the city changes.
		ActivityController<HDTest> c = Robolectric.buildActivity(HDTest.class,
				new Intent(RuntimeEnvironment.getApplication(), HDTest.class).putExtras(new Bundle())).setup();
		HDTest hub = c.get();
		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		waitForText(hub, "交响音乐会(广州站)");
		// On the performance page, menu item 1 starts the city switcher.
		shadowOf(hub).clickMenuItem(1);
		assertEquals(SwitchCityActivity.class.getName(), started().getComponent().getClassName());
		AppHelper.getInstance().setStringPref("city", "上海");
		// Pausing and resuming makes the hub reread the city preference and reload.
		c.pause().resume();
		// to 电影 before the shows page has shown the new city, and back
		loadsEnded();
		pager.setCurrentItem(0);
		// The activity page must show Shanghai's row while none of Guangzhou's is left.
		waitForOnly(hub, "上海周末读书会(免费)", "广州周末读书会(免费)");
		// On the movie page 星际远航 stays while 城南旧事 must be gone after the city change.
		waitForOnly(hub, "星际远航", "城南旧事");
		pager.setCurrentItem(2);
		// Turning back checks that the performance page also reloaded for the new city, not only
		// the pages shown after the resume.
		waitForOnly(hub, "交响音乐会(上海站)", "交响音乐会(广州站)");
	}

	@Test
	public void reloadMenuReloadsTheActivities() throws Exception {
		HDTest hub = open(HDTest.class, new Intent().putExtras(new Bundle()));
		((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
		waitForText(hub, "广州周末读书会(免费)");
		hub.openOptionsMenu();
		// On the activity page, item 1 is 刷新 rather than the city switcher.
		assertEquals("刷新", shadowOf(hub).getOptionsMenu().findItem(1).getTitle().toString());
		shadowOf(hub).clickMenuItem(1);
		// The loading text shows in thirdFragment as soon as the reload starts, before the rows
		// return.
		assertTrue(texts(hub.thirdFragment.getView(), new ArrayList<String>()).contains("正在加载..."));
		waitForOnly(hub.thirdFragment.getView(), "广州周末读书会(免费)", "正在加载...");
		// A null result proves that the reload started no other screen.
		assertNull(started());
	}

	@Test
	public void pictureModeMenuTurnsRowPicturesOffAndOn() throws Exception {
		HDTest hub = open(HDTest.class, new Intent().putExtras(new Bundle()));
		((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
		waitForText(hub, "广州周末读书会(免费)");
		// Menu item 6 toggles preference "1" to false, and the second toggle sets it back to true.
		shadowOf(hub).clickMenuItem(6);
		assertFalse(AppHelper.getInstance().getBoolPref("1", true));
		// The rows are redrawn without pictures but must still be listed.
		waitForText(hub, "广州周末读书会(免费)");
		shadowOf(hub).clickMenuItem(6);
		assertTrue(AppHelper.getInstance().getBoolPref("1", true));
	}
}
