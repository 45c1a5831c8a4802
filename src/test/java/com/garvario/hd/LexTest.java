/*
 * Checks the hub's city-activity page: paging, the filters and one activity's detail screen. hub
 * opens HDTest, turns to page 1 and waits for its first row, and every test starts from there. The
 * filters are spinners read through choose, and they combine, so each test resets one before
 * setting the next. Assertions on the page itself read thirdFragment's view, which keeps other
 * pages' text out of them. Activity rows start their detail from the application context, so that
 * intent is read with started.
 */
package com.garvario.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garvario.R;
import com.garvario.util.AppHelper;
import com.tools.garvario.ImageActivity2;
import com.tools.garvario.MapViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The hub's city activities: pages, filters, and one activity's detail with its photos, related items and map. */
public class LexTest extends HdScreen {
	private HDTest hub() throws Exception {
		HDTest hub = open(HDTest.class, new Intent().putExtras(new Bundle()));
		((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(1);
		waitForText(hub, "广州周末读书会(免费)");
		return hub;
	}

	@Test
	public void activitiesOfTheCityComeAPageAtATime() throws Exception {
		HDTest hub = hub();
		// The first page shows the rows with place, want-to-go count and 加载更多; 广州露天音乐节 is only on
		// the second page.
		assertTrue(shown(hub).containsAll(Arrays.asList("广州城市夜跑(免费)", "广州天河区广场", "想去：", "20", "加载更多")));
		assertFalse(shown(hub).contains("广州露天音乐节"));
		tap(hub, "加载更多");
		// Once the last page is in, 加载更多 disappears.
		waitForOnly(hub.thirdFragment.getView(), "广州露天音乐节", "加载更多");
		assertTrue(shown(hub).contains("广州周末读书会(免费)"));
	}

	@Test
	public void filtersByTypeTimeAreaAndDistance() throws Exception {
		HDTest hub = hub();
		choose(hub, R.id.typeSpinner, "运动");
		waitForOnly(hub.thirdFragment.getView(), "广州城市夜跑(免费)", "广州周末读书会(免费)", "加载更多");
		// The type filter is reset first because the filters combine; leaving 运动 set would hide
		// the rows the time filter expects.
		choose(hub, R.id.typeSpinner, "全部类型");
		choose(hub, R.id.timeSpinner, "今天");
		waitForOnly(hub, "广州周末读书会(免费)", "广州城市夜跑(免费)");
		choose(hub, R.id.timeSpinner, "全部时间");
		choose(hub, R.id.zoneSpinner, "海珠");
		waitForOnly(hub, "广州露天音乐节", "广州周末读书会(免费)", "广州城市夜跑(免费)");
		choose(hub, R.id.zoneSpinner, "全部地区");
		// With every filter reset, the first page comes back with 加载更多, and the second-page row is
		// gone.
		waitForOnly(hub.thirdFragment.getView(), "加载更多", "广州露天音乐节");
		// near the person: within a distance they pick
		AppHelper.getInstance().setStringPref("gxpos", "23.1290");
		AppHelper.getInstance().setStringPref("gypos", "113.2640");
		choose(hub, R.id.zoneSpinner, "当前位置");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf("1千米"));
		waitForOnly(hub.thirdFragment.getView(), "广州周末读书会(免费)", "广州城市夜跑(免费)", "加载更多");
		// The hint joins the time, place and distance, and type choices in that order.
		assertEquals("时间全部+当前位置1千米+类型全部", hub.thirdFragment.filterHint.getText().toString());
	}

	@Test
	public void activityDetailWithPhotosRelatedItemsMapAndShare() throws Exception {
		HDTest hub = hub();
		tap(hub, "广州周末读书会(免费)");
		// The row starts the detail from the application context, so its intent is read with
		// started.
		Activity info = open(LexInfoActivity.class, started());
		waitForText(info, "喜欢该活动的人也喜欢");
		assertTrue(shown(info).containsAll(Arrays.asList("广州周末读书会", "读书会", "免费", "欢迎参加广州周末读书会", "广州城市夜跑", "广州露天音乐节")));
		String share = shareText(info);
		// The share text carries the activity's own page, ending in its id gza1.
		assertTrue(share, share.contains("http://m.travelapp.example/act/gza1"));
		// The 分享 text in the page opens a dialog, unlike the action bar's share, which starts a
		// chooser.
		tap(info, "分享");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		tap(info, "广州天河区广场");
		Intent map = shadowOf(info).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		// The map gets the coordinate as an integer, 23.129 scaled by one million, giving
		// 23129000.
		assertEquals(23129000, map.getIntExtra("bxpos", 0));
		// The label counts the activity's photos, one here; the photo screen gets the activity's
		// uid.
		tap(info, "活动图片(1)");
		Intent photos = shadowOf(info).getNextStartedActivity();
		assertEquals(ImageActivity2.class.getName(), photos.getComponent().getClassName());
		assertEquals("gza1", photos.getStringExtra("uid"));

		tap(info, "广州露天音乐节");
		// A related item opens a detail of its own, started from the detail screen.
		Activity related = openNext(info);
		waitForText(related, "欢迎参加广州露天音乐节");
		assertTrue(shown(related).containsAll(Arrays.asList("音乐节", "广州海珠区广场", "80")));
	}
}
