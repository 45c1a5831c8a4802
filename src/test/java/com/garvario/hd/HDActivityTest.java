/*
 * Checks the older tab screen whose tabs are the movie list, the city activities and the
 * performances. The "type" extra picks the starting tab: 演唱会 opens tab 1, and an empty value opens
 * the movies. movieTab makes the movie tab's parent the tab screen so the dialogs it builds can
 * show, and pick then chooses an item in the latest alert dialog by its label. The tests use these
 * to check sorting, long-press choices and the city and picture menus.
 */
package com.garvario.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.ListView;

import com.garvario.about.SwitchCityActivity;
import com.garvario.util.AppHelper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older tab screen: movies, city activities and performances as three tab activities. */
public class HDActivityTest extends HdScreen {
	/** Its movie tab, which builds its dialogs on the tab screen, as a device's tab host lets it. */
	private Activity movieTab(TabActivity hd) throws Exception {
		// Tab "0" is the movie list; the tab screen is set as its parent, so it builds its dialogs
		// there.
		Activity movies = hd.getLocalActivityManager().getActivity("0");
		shadowOf(movies).setParent(hd);
		// The movie rows sit inside the tab screen's window, so the wait reads the tab screen.
		waitForText(hd, "星际远航");
		return movies;
	}

	private static void pick(String label) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(d).getItems());
		// If no item has the label, indexOf returns -1 and clickOnItem fails there, not later.
		shadowOf(d).clickOnItem(items.indexOf(label));
	}

	@Test
	public void tabsShowMoviesActivitiesAndPerformances() throws Exception {
		TabActivity hd = open(HDActivity.class, new Intent().putExtra("type", "演唱会"));
		// The type 演唱会 opens tab 1, the city activities.
		assertEquals(1, hd.getTabHost().getCurrentTab());
		waitForText(hd, "广州周末读书会(免费)");
		// 加载更多 loads the next page, where 广州露天音乐节 appears.
		tap(hd, "加载更多");
		waitForText(hd, "广州露天音乐节");
		tap(hd, "音乐/演出");
		waitForText(hd, "交响音乐会(广州站)");
		tap(hd, "电影");
		waitForText(hd, "星际远航");
		assertEquals(0, hd.getTabHost().getCurrentTab());
	}

	@Test
	public void sortMenuOrdersNowShowingMovies() throws Exception {
		// An empty type keeps the default tab, the movies.
		TabActivity hd = open(HDActivity.class, new Intent().putExtra("type", ""));
		Activity movies = movieTab(hd);
		// In the default order 星际远航 comes before 城南旧事.
		assertTrue(shown(hd).indexOf("星际远航") < shown(hd).indexOf("城南旧事"));
		// Menu item 3 opens the sort dialog; the list re-sorts afterwards, so the order is polled.
		shadowOf(movies).clickMenuItem(3);
		pick("按想看人数排序");
		waitUntil(() -> shown(hd).indexOf("城南旧事") < shown(hd).indexOf("星际远航"));
		shadowOf(movies).clickMenuItem(3);
		pick("默认排序");
		waitUntil(() -> shown(hd).indexOf("星际远航") < shown(hd).indexOf("城南旧事"));
	}

	@Test
	public void longPressOffersTheMoviesDetailOrItsCinemas() throws Exception {
		TabActivity hd = open(HDActivity.class, new Intent().putExtra("type", ""));
		Activity movies = movieTab(hd);
		ListView list = (ListView) movies.findViewById(R.id.movieList);
		// The first movie row comes right after the header views, so its position equals the
		// header count.
		int row = list.getHeaderViewsCount();
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		// The long press opens a dialog titled 查看 that offers the detail or the cinemas.
		assertEquals("查看", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		pick("上映影院");
		Intent cinemas = shadowOf(movies).getNextStartedActivity();
		assertEquals(MovieCinemaActivity.class.getName(), cinemas.getComponent().getClassName());
		// The first movie row is the movie with id m1.
		assertEquals("m1", cinemas.getStringExtra("movieid"));
		// Choosing an item closed the dialog, so the long press is repeated to offer the detail.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		pick("影片详情");
		Activity info = openNext(movies);
		waitForText(info, "类型：科幻");
	}

	@Test
	public void cityAndPictureMenusOfTheTabs() throws Exception {
		// The controller is built with setup so that the whole lifecycle has run before the menus
		// are used.
		ActivityController<HDActivity> c = Robolectric.buildActivity(HDActivity.class,
				new Intent().putExtra("type", "演唱会")).setup();
		TabActivity hd = c.get();
		// Tab "1" holds the city activities; its menu is the one used.
		Activity lex = hd.getLocalActivityManager().getActivity("1");
		waitForText(hd, "广州周末读书会(免费)");
		// Menu item 1 starts the city switcher.
		shadowOf(lex).clickMenuItem(1);
		assertEquals(SwitchCityActivity.class.getName(), shadowOf(lex).getNextStartedActivity().getComponent().getClassName());
		AppHelper.getInstance().setStringPref("city", "北京");
		// onResume is where the tab rereads the city; it is called reflectively because the test
		// does not run the lifecycle.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(lex, "onResume");
		// Beijing's activity must show while Guangzhou's is gone, so a list still showing stale
		// rows fails.
		waitForOnly(hd, "北京周末读书会(免费)", "广州周末读书会(免费)");
		// Menu item 6 toggles pictures; with a default of true, reading false proves it stored
		// false.
		shadowOf(lex).clickMenuItem(6);
		assertTrue(!AppHelper.getInstance().getBoolPref("1", true));
	}
}
