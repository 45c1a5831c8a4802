/*
 * Exercises a city's hotel list reached through the search form: paging with the 查看更多 footer, the
 * sort dialog, re-filtering, and switching between the list and a map of markers. guangzhou() is
 * the shared entry point and gives a list holding five of the city's six hotels. Several checks
 * read HotelListActivity.hotelList directly to count the loaded rows.
 */
package com.garvario.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.MapView;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;
import com.garvario.util.GarvarioApp;
import com.garvario.util.MarkerOverlay;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hotel list of a city: more results, sort, re-filter, list and map. */
public class HotelListTest extends ScreenTest {
	@Before
	public void unfiltered() {
		// The static price range is reset before each test so a filter left behind by another test
		// does not narrow these lists.
		GarvarioApp.minPrice = 0;
		GarvarioApp.maxPrice = 1000;
		GarvarioApp.priceLabel = "价格不限";
	}

	/** The list the search form opens for Guangzhou (six hotels, five a page). */
	static Activity guangzhou() throws Exception {
		Activity search = HotelSearchTest.searchIn("广州");
		tap(search, "搜索");
		Activity list = openNext(search);
		waitForText(list, "如家酒店(广州天河店)");
		return list;
	}

	@Test
	public void moreLoadsTheNextPage() throws Exception {
		Activity list = guangzhou();
		// The first page holds five rows, and the sixth hotel is held back until more is
		// requested.
		assertEquals(5, ((HotelListActivity) list).hotelList.size());
		assertFalse(shown(list).contains("香格里拉酒店(广州海珠店)"));
		tap(list, "查看更多");
		waitForText(list, "香格里拉酒店(广州海珠店)");
		// the last page: the six hotels once each, and no more footer
		assertEquals(6, ((HotelListActivity) list).hotelList.size());
		assertFalse(shown(list).contains("查看更多"));
	}

	@Test
	public void sortByRankReordersTheList() throws Exception {
		Activity list = guangzhou();
		List<String> shown = shown(list);
		assertTrue(shown.indexOf("7天酒店(广州天河店)") < shown.indexOf("希尔顿酒店(广州海珠店)"));
		tap(list, "排序");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 2 is rank order, and the same index is what gets stored under hotelSortDefValue.
		shadowOf(dialog).clickOnItem(2);
		waitForText(list, "评分 从高到低");
		waitForText(list, "香格里拉酒店(广州海珠店)");
		shown = shown(list);
		assertTrue(shown.toString(), shown.indexOf("香格里拉酒店(广州海珠店)") < shown.indexOf("希尔顿酒店(广州海珠店)"));
		// After re-sorting, 7天 no longer falls on the first page.
		assertFalse(shown.contains("7天酒店(广州天河店)"));
		assertEquals(2, AppHelper.getInstance().getIntPref("hotelSortDefValue", 0));
	}

	@Test
	public void refilterReloadsTheList() throws Exception {
		Activity list = guangzhou();
		tap(list, "筛选");
		Activity filter = openNext(list);
		HotelSearchTest.expand(filter, "酒店星级");
		tap(filter, "经济型");
		tap(filter, "确定");
		// The list is resumed by hand so it rereads the filter the closed screen stored.
		HotelSearchTest.resume(list);
		waitUntil(() -> ((HotelListActivity) list).hotelList.size() == 2);
		assertTrue(shown(list).toString().contains("筛选：价格不限 经济型"));
		assertTrue(shown(list).containsAll(Arrays.asList("7天酒店(广州天河店)", "如家酒店(广州天河店)")));
		assertFalse(shown(list).contains("查看更多"));
		// leaving the filter unchanged keeps the list as it is
		tap(list, "筛选");
		tap(openNext(list), "确定");
		// Confirming without a change stores N under hchanged.
		assertEquals("N", AppHelper.getInstance().getStringPref("hchanged", ""));
	}

	@Test
	public void mapShowsTheHotelsAndOpensThePickedOne() throws Exception {
		HotelListActivity list = (HotelListActivity) guangzhou();
		tap(list, "地图");
		MapView map = (MapView) list.findViewById(R.id.map_view_hotel);
		assertEquals(View.VISIBLE, map.getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.list_view_hotel).getVisibility());
		MarkerOverlay hotels = (MarkerOverlay) map.getOverlays().get(0);
		// There is one marker per loaded hotel, so five for the first page. Item 2 is the third
		// hotel, and its marker title is its price.
		assertEquals(5, hotels.size());
		assertEquals("￥239", hotels.getItem(2).getTitle());
		// tap the marker of the third hotel, just above its point
		map.getController().setZoom(16);
		map.getController().setCenter(hotels.getItem(2).getPoint());
		Point p = map.getProjection().toPixels(hotels.getItem(2).getPoint(), null);
		long t = SystemClock.uptimeMillis();
		// A single ACTION_UP two pixels above the point serves as the tap, and it must show the
		// hotel's name and score.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("汉庭酒店(广州越秀店)", "4.5分")));
		tap(list, "汉庭酒店(广州越秀店)");
		Activity info = openNext(list);
		assertTrue(info instanceof HotelInfoActivity);
		assertEquals("gzh2", info.getIntent().getStringExtra("hotelpgid"));
		// and back to the list
		tap(list, "地图");
		assertEquals(View.VISIBLE, list.findViewById(R.id.list_view_hotel).getVisibility());
	}

	@Test
	public void cityWithoutHotelsShowsAnEmptyList() throws Exception {
		Activity search = HotelSearchTest.searchIn("杭州");
		tap(search, "搜索");
		HotelListActivity list = (HotelListActivity) openNext(search);
		waitForText(list, "杭州酒店");
		// An empty city still opens the list, titled with the city, and shows no footer.
		assertEquals(0, list.hotelList.size());
		assertFalse(shown(list).contains("查看更多"));
	}
}
