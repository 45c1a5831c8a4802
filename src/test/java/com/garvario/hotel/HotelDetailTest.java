/*
 * Follows a hotel from the Guangzhou list into its tabbed detail, then into the room-price list
 * and on to the order form. detail() reuses HotelListTest.guangzhou() and taps a hotel row.
 * prices() continues from the detail's tab "1" through its 预订 button and waits until both price
 * rows have loaded. The tests then check what each tap starts: the map screen; the order form with
 * the room id, price and dates; or, for a room that cannot be booked here, a toast and no new
 * screen.
 */
package com.garvario.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.garvario.ScreenTest;
import com.garvario.profile.OrderHotelInfoSubmitActivity;
import com.tools.garvario.MapViewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A hotel's detail, its room prices and the hand-off to the order form. */
public class HotelDetailTest extends ScreenTest {
	/** The detail screen of the hotel tapped in the Guangzhou list, and its info tab once loaded. */
	static TabActivity detail(String hotel) throws Exception {
		Activity list = HotelListTest.guangzhou();
		tap(list, hotel);
		return (TabActivity) openNext(list);
	}

	static Activity prices(String hotel) throws Exception {
		TabActivity info = detail(hotel);
		// Tab "1" is the embedded activity that holds the hotel's info and its 预订 button.
		Activity tab = info.getLocalActivityManager().getActivity("1");
		tap(tab, "预订");
		Activity prices = openNext(tab);
		// The title line reports the row count, so waiting for 价格 2 条 means both rooms have
		// arrived.
		waitForText(prices, "价格 2 条");
		return prices;
	}

	@Test
	public void listRowOpensTheHotelsDetail() throws Exception {
		TabActivity info = detail("汉庭酒店(广州越秀店)");
		assertTrue(shown(info).contains("汉庭酒店(广州越秀店)"));
		Activity tab = info.getLocalActivityManager().getActivity("1");
		waitForText(tab, "广州越秀区中山路17号");
		assertTrue(shown(tab).toString(), shown(tab).contains("020-80100000"));
		// the map button shows the hotel on the map
		tap(info, "查看地图");
		Intent map = shadowOf((Activity) info).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(113264000, map.getIntExtra("bypos", 0));
	}

	@Test
	public void roomPricesListTheHotelsRooms() throws Exception {
		Activity prices = prices("汉庭酒店(广州越秀店)");
		assertTrue(shown(prices).toString(), shown(prices).containsAll(Arrays.asList("汉庭酒店(广州越秀店)价格", HotelSearchTest.day(1),
				HotelSearchTest.day(2), "标准间", "订房网|带宽免费|双床", "￥239", "-连住三晚减50", "大床房", "￥310")));
	}

	@Test
	public void bookableRoomHandsOffToTheOrderForm() throws Exception {
		Activity prices = prices("如家酒店(广州天河店)");
		tap(prices, "大床房");
		Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderHotelInfoSubmitActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("gzh1r2", order.getStringExtra("hotelroom"));
		assertEquals(218, order.getIntExtra("price", 0));
		// Check-in is day(1), the search form's default, because nothing on this path changes the
		// dates.
		assertEquals(HotelSearchTest.day(1), order.getStringExtra("hcheckin"));
		assertEquals("如家酒店(广州天河店)", order.getStringExtra("hotelname"));
	}

	@Test
	public void guaranteedRoomIsNotBookedHere() throws Exception {
		Activity prices = prices("希尔顿酒店(广州海珠店)");
		tap(prices, "标准间");
		// A null next-started intent shows that the tap started no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("抱歉，该房型暂不支持手机预订"));
	}
}
