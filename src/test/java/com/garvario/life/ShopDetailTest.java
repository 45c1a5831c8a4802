/*
 * Opens a shop's detail screen from the food list and checks what it shows and where each of its
 * parts leads. openShop waits until the list row shows its groupon flag before tapping it, then
 * takes the detail from the application context, because the list's adapter starts it. Afterwards
 * each tap on the detail is followed by its own getNextStartedActivity, which takes the started
 * intent off the shadow's record before the next tap.
 */
package com.garvario.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garvario.R;
import com.garvario.discount.GrouponActivity;
import com.garvario.util.GarvarioApp;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A shop's details, opened from the list, and what it leads to. */
public class ShopDetailTest extends LifeScreenTest {
	private static Activity openShop() throws Exception {
		Activity shops = openFood();
		// the row knows its groupons once their load has come
		waitUntil(() -> row(shops, "广州陶陶居粤菜").findViewById(R.id.promoteflag).getVisibility() == View.VISIBLE);
		tap(shops, "广州陶陶居粤菜");
		// The detail is started by the list's adapter through the application context, hence
		// openFromApp rather than openNext.
		Activity shop = openFromApp();
		await(shop, "味道正宗,下次还来");
		return shop;
	}

	@Test
	public void shopShowsDetailsReviewsGrouponsAndIsRecorded() throws Exception {
		Activity shop = openShop();
		await(shop, "广州陶陶居粤菜四人餐");
		await(shop, "小明");
		assertTrue(shown(shop).toString(), shown(shop).containsAll(Arrays.asList("广州陶陶居粤菜", "广州越秀区人民路9号",
				"13900000100", "推荐粤菜", "120元", "该商家有(1)条团购", "广州陶陶居粤菜四人餐", "餐厅图片(2)", "小明")));
		// Viewing the shop records it in the history map read from the data store, keyed by the
		// shop's link "gzs2".
		assertTrue(GarvarioApp.dataStore.readMap("广州hisLife1.1.3").containsKey("gzs2"));

		shop.findViewById(com.garvario.R.id.llGroupon).performClick();
		Activity groupons = openNext(shop);
		assertTrue(groupons instanceof GrouponActivity);
		await(groupons, "广州陶陶居粤菜四人餐");
		assertFalse(shown(groupons).contains("广州老码头火锅双人套餐"));

		tap(shop, "该商家所有分店");
		Activity branches = openNext(shop);
		await(branches, "广州陶陶居粤菜");
		assertFalse(shown(branches).contains("广州星光KTV"));
	}

	@Test
	public void reportCallAndOtherScreens() throws Exception {
		Activity shop = openShop();
		tap(shop, "商家纠错");
		// Choosing a reason sends the correction. The loop below gives the main looper up to 100
		// rounds, with 50 ms of real sleep each, for the success toast to appear.
		choose("此商家已关门");
		await(shop, "广州陶陶居粤菜");
		for (int i = 0; i < 100 && !"提交成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		tap(shop, "13900000100");
		// The phone dialog lists the number, and picking it starts a dial intent whose data is a
		// tel: URI.
		choose("13900000100");
		assertEquals("tel:13900000100", shadowOf(shop).getNextStartedActivity().getDataString());

		tap(shop, "浏览更多评论(2)");
		Intent comments = shadowOf(shop).getNextStartedActivity();
		assertEquals("gzs2", comments.getStringExtra("shoplink"));
		assertEquals(2, comments.getIntExtra("totalcomm", 0));
		// both comments fit one page: nothing more to load
		Activity list = open(com.tools.garvario.CommentActivity.class, comments);
		await(list, "人多要排队");
		assertFalse(shown(list).toString(), shown(list).contains("加载更多"));
		tap(shop, "广州越秀区人民路9号");
		// The address tap passes the shop's position as the int extra "bypos", compared here as it
		// stands.
		assertEquals(113261000, shadowOf(shop).getNextStartedActivity().getIntExtra("bypos", 0));
			tap(shop, "好友足迹");
		assertEquals("gzs2", shadowOf(shop).getNextStartedActivity().getStringExtra("eventid"));
		tap(shop, "写点评");
		Intent review = shadowOf(shop).getNextStartedActivity();
		// Writing a review with nobody signed in leads to the login screen, which still carries
		// the shop's link as "eventid".
		assertEquals("com.garvario.profile.LoginActivity", review.getComponent().getClassName());
		assertEquals("gzs2", review.getStringExtra("eventid"));
		tap(shop, "餐厅图片(2)");
		assertEquals("gzs2", shadowOf(shop).getNextStartedActivity().getStringExtra("uid"));
		action(shop, 0);
		Intent share = shadowOf(shop).getNextStartedActivity();
		// Sharing starts a chooser, and the intent it wraps under EXTRA_INTENT holds the text with
		// the shop's name.
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("广州陶陶居粤菜"));
	}
}
