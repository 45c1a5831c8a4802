/*
 * Opens the city's scenic-spot ticket list and checks its paging, its pull to refresh, city
 * switching, the picture toggle and the groupon and history shortcuts. tickets opens the list with
 * an empty extras bundle and waits for its first page. openStartedByApp and tapAction are shared
 * with TicketDetailTest: the first opens whatever a row started through the application, and the
 * second finds action buttons by walking the action bar. Several checks read preferences through
 * AppHelper, so their results depend on what earlier steps in the same test stored.
 */
package com.garvario.destticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.garvario.ScreenTest;
import com.garvario.about.SwitchCityActivity;
import com.garvario.base.MyListView;
import com.garvario.discount.GrouponActivity;
import com.garvario.util.AppHelper;
import com.tools.garvario.HistroyActivity;
import com.tools.garvario.MainTabActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The scenic-spot ticket list of a city: more, pull to refresh, switch city, pictures, groupon and history shortcuts. */
public class TicketListTest extends ScreenTest {
	/** The list as the home tile 景点门票 opens it, once its first page is shown. */
	static DestTicketActivity tickets() throws Exception {
		DestTicketActivity list = open(DestTicketActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DestTicketActivity.class).putExtras(new Bundle()));
		// The first page loads in the background; waiting for 白云山 keeps later taps from hitting an
		// empty list.
		waitForText(list, "白云山");
		return list;
	}

	/** The activity that a row or adapter started from the application context. */
	static Activity openStartedByApp() throws Exception {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call
		// returns the next intent, or null when none is left.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// asSubclass throws ClassCastException if the started component is not an Activity.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	/** Taps the action bar's action button at that index (the home button not counted). */
	static void tapAction(Activity screen, int index) {
		ViewGroup bar = (ViewGroup) screen.findViewById(com.garvario.R.id.actionbar);
		java.util.List<View> buttons = new java.util.ArrayList<View>();
		// collect walks the bar depth first in layout order, so the buttons are indexed left to
		// right as laid out.
		collect(bar, buttons);
		// The + 1 skips the first ImageButton, the home button; an index beyond the last action
		// throws IndexOutOfBoundsException.
		buttons.get(index + 1).performClick();
	}

	private static void collect(View view, java.util.List<View> out) {
		if (view instanceof ImageButton) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void homeTileListsTheCitysScenicSpots() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		// The main screen's home page is the local activity with id "0".
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "景点门票");
		tap(home, "景点门票");
		Activity list = openNext(home);
		waitForText(list, "白云山");
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("广州景点门票", "白云山", "50元", "广州天河区",
				"白云山是广州著名景点", "地铁2号线", "越秀公园", "查看更多")));
		// 沙面 is only on the second page and 故宫 is only in Beijing, so neither may show yet.
		assertFalse(shown(list).contains("沙面"));
		assertFalse(shown(list).toString().contains("故宫"));
	}

	@Test
	public void moreLoadsTheNextPageThenPullRefreshesTheFirst() throws Exception {
		DestTicketActivity list = tickets();
		tap(list, "查看更多");
		waitForText(list, "沙面");
		// Six rows means the five of the first page plus one from the second; because no further
		// page exists, 查看更多 is gone.
		assertEquals(6, list.ticketList.size());
		assertFalse(shown(list).contains("查看更多"));
		// back at the top, a pull reloads the first page
		MyListView rows = (MyListView) list.findViewById(com.garvario.R.id.destticket_list);
		// The list is scrolled fully up first because the pull is expected to act only from the
		// top.
		rows.scrollListBy(-1000);
		// Idling the main looper lets the scroll settle before any touch events arrive.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A down, two moves and an up with the same timestamp form a downward drag of 1000 pixels.
		rows.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		rows.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		rows.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		rows.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1000, 0));
		// Back to five rows means the refresh replaced the list with the first page instead of
		// adding to it.
		waitUntil(() -> list.ticketList.size() == 5);
		assertFalse(shown(list).contains("沙面"));
		assertTrue(shown(list).contains("白云山"));
		// The shared "page" preference reads 2 after the refresh; the test fixes that value, so
		// any change to how paging is stored fails here.
		assertEquals(2, AppHelper.getInstance().getIntPref("page", 0));
	}

	@Test
	public void switchCityListsTheOtherCitysSpots() throws Exception {
		DestTicketActivity list = tickets();
		// The title 广州景点门票 opens the city switcher.
		tap(list, "广州景点门票");
		Activity cities = openNext(list);
		assertTrue(cities instanceof SwitchCityActivity);
		tap(cities, "北京");
		// The test does not run the list's lifecycle, so onResume is called reflectively; that is
		// when the list rereads the city and reloads.
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, list, "onResume");
		waitForText(list, "故宫");
		assertTrue(shown(list).containsAll(Arrays.asList("北京景点门票", "颐和园")));
		assertFalse(shown(list).contains("白云山"));
	}

	@Test
	public void menuTurnsPicturesOffAndOn() throws Exception {
		DestTicketActivity list = tickets();
		RoboMenu menu = new RoboMenu(list);
		// onPrepareOptionsMenu fills the menu; the title of item 6 names what the toggle will do
		// next.
		list.onPrepareOptionsMenu(menu);
		assertEquals("关闭图片", menu.findItem(6).getTitle().toString());
		list.onOptionsItemSelected(menu.findItem(6));
		// The default passed is true, so reading false proves the toggle stored false; the later
		// check passes false as the default for the same reason.
		assertFalse(AppHelper.getInstance().getBoolPref("1", true));
		list.onPrepareOptionsMenu(menu);
		assertEquals("显示图片", menu.findItem(6).getTitle().toString());
		list.onOptionsItemSelected(menu.findItem(6));
		assertTrue(AppHelper.getInstance().getBoolPref("1", false));
		// item 1 switches the city
		list.onOptionsItemSelected(menu.findItem(1));
		assertEquals(SwitchCityActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void grouponShortcutOpensTicketGroupons() throws Exception {
		DestTicketActivity list = tickets();
		tap(list, "团购门票");
		Activity groupons = openNext(list);
		assertTrue(groupons instanceof GrouponActivity);
		// The shortcut narrows the groupons with the search word 门票.
		assertEquals("门票", groupons.getIntent().getStringExtra("searchwd"));
		waitForText(groupons, "广州团购(门票)");
		// no ticket groupons in the city yet
		waitUntil(() -> "暂时没有数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// the action bar's groupon action does the same
		tapAction(list, 0);
		// Action index 0 on the list is the groupon action; its title wraps the search word in
		// brackets.
		assertEquals("(门票)", shadowOf(list).getNextStartedActivity().getStringExtra("actionBarTitle"));
	}

	@Test
	public void visitedSpotShowsInTheTicketHistory() throws Exception {
		DestTicketActivity list = tickets();
		// The tapped spot is the one the history must list afterwards, while 白云山 must not appear
		// there.
		tap(list, "长隆野生动物世界");
		assertTrue(openStartedByApp() instanceof DestTicketInfoActivity);
		// Action index 1 stores hisType "ticket" before starting the history, and that value picks
		// the history tab checked below.
		tapAction(list, 1);
		assertEquals("ticket", AppHelper.getInstance().getStringPref("hisType", ""));
		TabActivity history = (TabActivity) openNext(list);
		assertTrue(history instanceof HistroyActivity);
		Activity visited = history.getLocalActivityManager().getActivity("ticket");
		waitForText(visited, "长隆野生动物世界");
		assertFalse(shown(visited).contains("白云山"));
	}
}
