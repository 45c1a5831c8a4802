/*
 * Walks the discount tabs from the city's groupon list to the coupon tab, then a supplier's
 * coupons, one coupon's detail and its picture gallery. Each screen loads in the background, so
 * the test awaits text before every tap. Supplier rows start their screen from the application
 * context, which is why openFromApp is used there and openNext is used further on.
 */
package com.garvario.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.garvario.life.LifeScreenTest;

import java.util.Arrays;

import org.junit.Test;

/** The discount tabs: the city's groupons, then its coupon suppliers, their coupons and a coupon's details. */
public class CouponTest extends LifeScreenTest {
	@Test
	public void couponTabListsSuppliersTheirCouponsAndDetail() throws Exception {
		// An empty search word shows all of the city's groupons in tab "0".
		TabActivity tabs = open(DiscountActivity.class, new Intent().putExtra("searchwd", ""));
		await(tabs.getLocalActivityManager().getActivity("0"), "广州陶陶居粤菜四人餐");
		assertTrue(shown(tabs).contains("广州团购"));
		tap(tabs, "优惠券");
		// Tab "1" is the coupon tab; its supplier list loads only after the tab is selected.
		Activity suppliers = tabs.getLocalActivityManager().getActivity("1");
		assertTrue(suppliers instanceof CouponActivity);
		await(suppliers, "麦当劳");
		tap(suppliers, "麦当劳");
		Activity coupons = openFromApp();
		await(coupons, "巨无霸套餐优惠券");
		assertTrue(shown(coupons).toString(), shown(coupons).contains("每张限一人使用"));
		tap(coupons, "巨无霸套餐优惠券");
		Activity coupon = openNext(coupons);
		assertTrue(coupon instanceof CouponInfoActivity);
		assertTrue(shown(coupon).toString(), shown(coupon).containsAll(Arrays.asList("优惠券详情", "巨无霸套餐优惠券", "每张限一人使用")));
		// The click opens a separate window, so the gallery is not in the activity's own views;
		// the loop scans every window the window manager holds and keeps the first match.
		coupon.findViewById(0x7f07013c).performClick();
		android.view.View gallery = null;
		for (android.view.View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
				.extract(coupon.getWindowManager())).getViews()) {
			gallery = gallery != null ? gallery : window.findViewById(0x7f070212);
		}
		// The coupon has one picture, so the gallery's adapter holds one item.
		assertEquals(1, ((android.widget.AdapterView) gallery).getCount());
	}
}
