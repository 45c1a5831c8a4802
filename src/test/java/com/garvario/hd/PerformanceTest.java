/*
 * Checks the hub's performance page. The list loads one page at a time behind a 加载更多 footer, the
 * type and time spinners reload it, and a performance's detail offers share and a ticket page.
 * hub() moves the pager to its third page and waits for the first performance row. List checks
 * look inside hub.firstFragment's view rather than the whole hub.
 */
package com.garvario.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garvario.R;
import com.tools.garvario.WebViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The hub's performances: pages, filters, and one performance's detail, share and tickets. */
public class PerformanceTest extends HdScreen {
	private HDTest hub() throws Exception {
		HDTest hub = open(HDTest.class, new Intent().putExtras(new Bundle()));
		((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(2);
		waitForText(hub, "交响音乐会(广州站)");
		return hub;
	}

	@Test
	public void performancesComeAPageAtATimeAndFilterByTypeAndTime() throws Exception {
		HDTest hub = hub();
		assertTrue(shown(hub).containsAll(Arrays.asList("话剧《雷雨》(广州站)", "80-380", "广州大剧院")));
		tap(hub.firstFragment.getView(), "加载更多");
		// After the footer tap, the next page's row shows and the footer is still offered.
		waitForOnly(hub.firstFragment.getView(), "流行演唱会(广州站)", "加载更多");
		choose(hub, R.id.spinner_type, "话剧");
		waitForOnly(hub.firstFragment.getView(), "话剧《雷雨》(广州站)", "交响音乐会(广州站)", "流行演唱会(广州站)");
		choose(hub, R.id.spinner_type, "全部类型");
		choose(hub, R.id.spinner_time, "明天");
		waitForOnly(hub.firstFragment.getView(), "交响音乐会(广州站)", "话剧《雷雨》(广州站)", "流行演唱会(广州站)", "加载更多");
	}

	@Test
	public void filtersStayOfferedAfterSwipingToMoviesAndBack() throws Exception {
		HDTest hub = hub();
		// The pager goes to page 0 and back before filtering, and the type spinner must still
		// reload the list afterwards.
		ViewPager pager = (ViewPager) hub.findViewById(R.id.pager);
		pager.setCurrentItem(0);
		pager.setCurrentItem(2);
		waitForText(hub, "交响音乐会(广州站)");
		choose(hub, R.id.spinner_type, "话剧");
		waitForOnly(hub.firstFragment.getView(), "话剧《雷雨》(广州站)", "交响音乐会(广州站)");
	}

	@Test
	public void performanceDetailSharesAndOpensTheTicketPage() throws Exception {
		HDTest hub = hub();
		tap(hub, "交响音乐会(广州站)");
		Activity info = open(PerformanceInfoActivity.class, started());
		waitForText(info, "广州大剧院演出,交响乐团");
		assertTrue(shown(info).containsAll(Arrays.asList("价格：80-380", "场馆：广州大剧院")));
		String share = shareText(info);
		assertTrue(share, share.contains("http://m.travelapp.example/per/gzp1"));
		// Tapping 分享 must leave a dialog showing.
		tap(info, "分享");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The ticket button opens the web screen with a page address built from the performance's
		// uid, gzp1.
		tap(info, "购票");
		Intent web = shadowOf(info).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://m.travelapp.example/mbper.html?uid=gzp1", web.getStringExtra("weburl"));
	}
}
