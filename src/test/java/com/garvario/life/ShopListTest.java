/*
 * Opens shop lists from the life channel and checks the radius, filtering, sorting, paging,
 * pull-to-refresh, subtype switching, the map and a city with no shops. Each list test starts from
 * openFood, so it begins with page 1 loaded and its background refresh done. Paging and refresh
 * are checked by which shop names are shown or gone, since the sixth shop in price order only
 * arrives with the second page. Filter choices are also checked through the "lifepopsort"
 * preference that the list writes.
 */
package com.garvario.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.garvario.R;
import com.garvario.base.MyListView;
import com.garvario.util.AppHelper;

import java.util.List;

import org.junit.Test;

/** The life channel's categories open the shops of that category near the device, filtered, paged and refreshed. */
public class ShopListTest extends LifeScreenTest {
	@Test
	public void categoryOpensShopsNearMeWithTheirGroupons() throws Exception {
		Activity shops = openFood();
		List<String> shown = shown(shops);
		// 500 m around the device: the shop 70 m away, not the one 750 m away
		assertTrue(shown.toString(), shown.contains("越秀  粤菜  人均：120"));
		assertFalse(shown.contains("广州老码头火锅"));
		// The groupon flag on a row is set only after a separate load, so it is polled rather than
		// checked once.
		waitUntil(() -> row(shops, "广州陶陶居粤菜").findViewById(R.id.promoteflag).getVisibility() == View.VISIBLE);
	}

	@Test
	public void filterSubtypePagingAndRefresh() throws Exception {
		Activity shops = openFood();
		tap(shops, "筛选");
		// The filter dialog's choices are tapped in turn and only take effect on confirm.
		tap(dialog(), "全城");
		tap(dialog(), "按价格从低到高");
		tap(dialog(), "确定");
		// the six food shops of the city, cheapest first, five a page (a footer in view loads the next page too)
		await(shops, "广州东北饺子馆");
		List<String> shown = shown(shops);
		assertTrue(shown.toString(), shown.indexOf("广州老街小吃") < shown.indexOf("广州东北饺子馆"));
		assertTrue(shown.indexOf("广州东北饺子馆") < shown.indexOf("广州湘味川菜馆"));
		// The chosen sort is saved in the "lifepopsort" preference, and this sort is stored as
		// "3".
		assertEquals("3", AppHelper.getInstance().getStringPref("lifepopsort", ""));
		// A footer in view may already have loaded the second page, so the footer is tapped only
		// if it still shows.
		if (shown.contains("加载更多")) {
			tap(shops, "加载更多");
		}
		await(shops, "广州渔港海鲜");
		// With all six shops listed the footer is gone, so there is no further page.
		assertFalse(shown(shops).contains("加载更多"));

		MyListView list = (MyListView) shops.findViewById(R.id.itemlistview);
		// The list is put back at its top so the pull gesture starts where refresh responds.
		list.setSelection(0);
		pull(list);
		// Refresh reloads page 1 only, so the sixth shop, from page 2, leaves while the first-page
		// shops stay.
		awaitGone(shops, "广州渔港海鲜");
		assertTrue(shown(shops).contains("广州东北饺子馆"));
		assertFalse(shown(shops).toString(), shown(shops).contains("广州渔港海鲜"));

		// Switching the subtype spinner reloads the list with that subtype, so the earlier results
		// must disappear.
		select((Spinner) shops.findViewById(R.id.list_spinner_category), "火锅");
		await(shops, "广州老码头火锅");
		awaitGone(shops, "广州东北饺子馆");
		assertFalse(shown(shops).contains("广州东北饺子馆"));
	}

	@Test
	public void mapMarkerOpensShopAndFoodTileOpensItsShops() throws Exception {
		Activity shops = openFood();
		action(shops, 1);
		com.baidu.mapapi.MapView map = (com.baidu.mapapi.MapView) shops.findViewById(R.id.iv);
		assertEquals(View.VISIBLE, map.getVisibility());
		// The map's first overlay holds the shop markers.
		com.garvario.util.MarkerOverlay markers = (com.garvario.util.MarkerOverlay) map.getOverlays().get(0);
		// The looper is drained first so pending main-thread work runs before the marker is
		// projected to pixels.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.graphics.Point at = map.getProjection().toPixels(markers.getItem(0).getPoint(), null);
		long t = android.os.SystemClock.uptimeMillis();
		// A lone ACTION_UP at the marker's projected point, 5 px higher, is the tap. The marker's
		// popup then shows the average price.
		map.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
		await(shops, "人均：120元");
		tap(shops, "人均：120元");
		Activity shop = openNext(shops);
		assertTrue(shop instanceof LifeItemDetailActivity);
		await(shop, "广州越秀区人民路9号");

		// The first action button opens a dialog of food tiles, and picking one opens that tile's
		// shops.
		action(shops, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tap(dialog(), "北方口味");
		Activity northern = openNext(shops);
		await(northern, "广州东北饺子馆");
		assertFalse(shown(northern).contains("广州陶陶居粤菜"));
	}

	@Test
	public void cityWithoutShopsSaysSo() throws Exception {
		// The city preference is switched before the channel opens, so the channel's heading and
		// its loads use the new city.
		AppHelper.getInstance().setStringPref("city", "上海");
		locate();
		Activity channel = open(LifeActivity.class, new Intent());
		assertTrue(shown(channel).contains("上海站"));
		tap(channel, "丽人");
		Activity shops = openNext(channel);
		// No list content arrives, so the check is the toast, polled with the same 300 × 200 ms
		// bound as await.
		for (int i = 0; i < 300 && !"暂时没有数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			Thread.sleep(30);
		}
		assertEquals("暂时没有数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(shown(shops).toString(), shown(shops).toString().contains("上海"));
	}
}
