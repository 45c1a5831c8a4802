/*
 * Checks the groupon list's sort, paging, refresh, picture, city and type filters, and the detail
 * screen of one groupon. openList opens the list with empty extras and waits for the city's first
 * page. The detail check follows one deal through its history record, its shop info loaded in the
 * background, and the screens its buttons start. The filter steps store their choices in AppHelper
 * preferences, which the assertions read back.
 */
package com.garvario.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.life.LifeScreenTest;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;

import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

/** The groupon list's filters, and a groupon's details opened from it. */
public class GrouponDetailTest extends LifeScreenTest {
	private static Activity openList() throws Exception {
		Activity groupons = open(GrouponActivity.class, new Intent().putExtras(new Bundle()));
		await(groupons, "广州陶陶居粤菜四人餐");
		return groupons;
	}

	@Test
	public void openedGrouponIsShownBoughtAndRecorded() throws Exception {
		Activity groupons = openList();
		tap(groupons, "广州陶陶居粤菜四人餐");
		// Rows start the detail from the application context, so openFromApp reads that context's
		// started intents.
		Activity deal = openFromApp();
		assertTrue(deal instanceof GrouponInfoActivity);
		await(deal, "广州陶陶居粤菜团购,仅售128元");
		assertTrue(shown(deal).toString(), shown(deal).contains("周末通用"));
		// Opening a deal records its mobile link as a key in the city's groupon history map in the
		// data store.
		assertTrue(GarvarioApp.dataStore.readMap("广州hisGroupon1.1.3").containsKey("http://m.travelapp.example/mbgp.html?uid=gzg2"));
		final GrouponInfoActivity info = (GrouponInfoActivity) deal;
		// The shop info arrives in a later background load; tapping 商家点评 before it has arrived
		// would start no shop screen with gzs2.
		waitUntil(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return !info.shopInfoMap.isEmpty();
			}
		});
		tap(deal, "商家点评");
		assertEquals("gzs2", shadowOf(deal).getNextStartedActivity().getStringExtra("shoplink"));
		tap(deal, "新浪微博");
		// 新浪微博 starts its screen with CODEFLAG 1, and the default of 0 makes a missing extra fail.
		assertEquals(1, shadowOf(deal).getNextStartedActivity().getIntExtra("CODEFLAG", 0));
		// The action button opens the deal's mobile page in a web screen.
		deal.findViewById(R.id.action_button).performClick();
		assertEquals("http://m.travelapp.example/mbgp.html?uid=gzg2", shadowOf(deal).getNextStartedActivity().getStringExtra("weburl"));
	}

	@Test
	public void tabHostShowsTheGroupon() throws Exception {
		// The intent carries every field of one deal, so the tab host can show it without the list
		// or a load.
		Intent intent = new Intent().putExtra("title", "广州星光KTV欢唱套票").putExtra("tuandesc", "广州星光KTV团购,仅售29元")
				.putExtra("tips", "周末通用").putExtra("dealmoburl", "http://m.travelapp.example/mbgp.html?uid=gzg3")
				.putExtra("shopname", "广州星光KTV").putExtra("price", "29").putExtra("value", "60").putExtra("enddate", "2027-01-01")
				.putExtra("quantitysold", "990").putExtra("discountper", "4.8").putExtra("uid", "gzg3").putExtra("rootname", "rt_groupon广州")
				.putExtra("hdbar", "Y");
		TabActivity tab = open(GrouponTabActivity.class, intent);
		// The deal's own screen is local activity "0" of the tab host.
		Activity deal = tab.getLocalActivityManager().getActivity("0");
		await(deal, "广州星光KTV团购,仅售29元");
	}

	@Test
	public void sortPagingRefreshPicturesAndCity() throws Exception {
		Activity groupons = openList();
		tap(groupons, "近日发布");
		// Tapping the current sort label 近日发布 opens the choice; sorting by price pushes 陶陶居 off
		// the first page.
		choose("按价格");
		await(groupons, "广州星光KTV欢唱套票");
		List<String> shown = shown(groupons);
		// Sorted by price, the KTV deal comes before the hot-pot deal.
		assertTrue(shown.toString(), shown.indexOf("广州星光KTV欢唱套票") < shown.indexOf("广州老码头火锅双人套餐"));
		assertFalse(shown.contains("广州陶陶居粤菜四人餐"));
		assertEquals("price", AppHelper.getInstance().getStringPref("grouponsortfield", ""));
		tap(groupons, "加载更多");
		await(groupons, "广州陶陶居粤菜四人餐");

		MyListView list = (MyListView) groupons.findViewById(R.id.history_list);
		// The list is put at its top before the pull, and pull comes from LifeScreenTest.
		list.setSelection(0);
		pull(list);
		// The refresh reloads only the first page, so the row that 加载更多 brought is gone again.
		awaitGone(groupons, "广州陶陶居粤菜四人餐");
		assertFalse(shown(groupons).contains("广州陶陶居粤菜四人餐"));

		// Item 6 toggles pictures; preference "1" read with a default of true comes back false.
		groupons.onOptionsItemSelected(new RoboMenuItem(6));
		assertFalse(AppHelper.getInstance().getBoolPref("1", true));

		// The city is read again on resume, so setting the preference and calling onResume reloads
		// Beijing's deals.
		AppHelper.getInstance().setStringPref("city", "北京");
		((GrouponActivity) groupons).onResume();
		await(groupons, "北京星光KTV欢唱套票");
		assertFalse(shown(groupons).contains("广州星光KTV欢唱套票"));
	}

	@Test
	public void typeAndSubtypeNarrowTheList() throws Exception {
		Activity groupons = openList();
		// The first spinner filters by type and stores groupontype; the second narrows within that
		// type, so after 火锅 the KTV deal is gone as well.
		select((android.widget.Spinner) groupons.findViewById(R.id.spinner1), "休闲");
		await(groupons, "广州星光KTV欢唱套票");
		assertFalse(shown(groupons).contains("广州陶陶居粤菜四人餐"));
		assertEquals("休闲", AppHelper.getInstance().getStringPref("groupontype", ""));
		select((android.widget.Spinner) groupons.findViewById(R.id.spinner2), "火锅");
		await(groupons, "广州老码头火锅双人套餐");
		assertFalse(shown(groupons).contains("广州星光KTV欢唱套票"));
	}
}
