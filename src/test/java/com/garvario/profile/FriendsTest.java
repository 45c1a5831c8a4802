/*
 * Drives the friend screens while signed in as different test accounts: the friend list and its
 * request tab, accepting and rejecting requests, finding a user by id and sending a request, and
 * the Sina followee list. Each test signs in through AccountTest before it starts a screen, so the
 * screen reads that account's data. The tests check results by reading toasts and by clicking the
 * items of the latest choice dialog.
 */
package com.garvario.profile;

import static com.garvario.profile.AccountTest.press;
import static com.garvario.profile.AccountTest.screen;
import static com.garvario.profile.AccountTest.signIn;
import static com.garvario.profile.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** My friends and friend requests, finding a user by id, and Sina followees who use the app. */
public class FriendsTest extends ScreenTest {

	/**
	 * The tests pass "Y" when they want pending requests and null when they want the friend tab.
	 */
	private static Activity friends(String request) {
		return open(ShowMyFriendActivity.class, screen().putExtra("request", request));
	}

	@Test
	public void showsMyFriendsAndAnEmptyRequestTab() throws Exception {
		signIn("13900000107");
		Activity list = friends(null);
		waitForText(list, "老李");
		assertTrue(shown(list).containsAll(Arrays.asList("我的好友", "已添加")));
		tap(list, "好友请求");
		// An account with no requests gets a toast on the request tab, and the friend rows leave
		// the list.
		waitUntil(() -> "暂无好友请求".equals(toast()));
		assertFalse(shown(list).contains("老李"));
	}

	@Test
	public void acceptsOneRequestAndRejectsAnother() throws Exception {
		signIn("13900000102");
		Activity list = friends("Y");
		waitForText(list, "阿伟");
		assertTrue(shown(list).containsAll(Arrays.asList("阿强", "请求")));
		press(list, "阿强");
		// Item 0 of the long-press menu accepts the request and item 1 (below) rejects it, as the
		// toasts that follow show.
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> "加阿强成功".equals(toast()));
		assertFalse(shown(list).contains("阿强"));
		press(list, "阿伟");
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> "拒绝阿伟成功".equals(toast()));
		// the server reports no request left, and 阿强 as a friend
		assertEquals(0, AppHelper.getInstance().getIntPref("NEWREQCNT", -1));
		// The list just read is kept in the app's files, so the files are cleared before the list
		// starts again and reads the server.
		OrdersTest.forgetCache();
		Activity after = friends(null);
		waitForText(after, "阿强");
		assertFalse(shown(after).contains("阿伟"));
	}

	@Test
	public void findsAUserByIdAndSendsARequest() throws Exception {
		signIn("13900000105");
		Activity add = open(AddMyFriendActivity.class, screen());
		search(add, "13800009999");
		waitUntil(() -> "没有找到你查询的好友".equals(toast()));
		search(add, "13900000105");
		waitForText(add, "阿华");
		press(add, "添加");
		// A request to oneself is refused at once, so the toast is read without waiting.
		assertEquals("不允许发送请求给自己", toast());
		search(add, "13900000106");
		waitForText(add, "阿丽");
		press(add, "添加");
		waitUntil(() -> "已发送".equals(toast()));
		// 阿丽 sees the request
		signIn("13900000106");
		Activity requests = friends("Y");
		waitForText(requests, "阿华");
	}

	/**
	 * Only types the id and clicks search; the result or the not-found toast comes later, so each
	 * call is followed by a wait.
	 */
	private static void search(Activity add, String id) {
		((EditText) add.findViewById(R.id.et_search_key)).setText(id);
		add.findViewById(R.id.search_button).performClick();
	}

	/**
	 * The Sina uid, token and followee count go into the prefs before the profile screen starts,
	 * so the screen treats Sina as bound. Its 新浪微博好友 row then starts the followee list, which is
	 * returned.
	 */
	private static Activity sinaFollowees() throws Exception {
		signIn("13900000101");
		AppHelper.getInstance().setStringPref("S_UID", "1900000101");
		AppHelper.getInstance().setStringPref("S_ACCESS_TOKEN", "tk1900000101");
		AppHelper.getInstance().setIntPref("S_FRIENDCNT", 3);
		Activity profile = open(ProfileActivity.class, screen());
		tap(profile, "新浪微博好友");
		return openNext(profile);
	}

	@Test
	public void sinaFolloweesShowWhoUsesTheAppAndAddOne() throws Exception {
		Activity list = sinaFollowees();
		waitForText(list, "添加");
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("我的新浪微博好友", "微博达人", "阿芳", "已添加", "路人甲", "邀请")));
		press(list, "添加");
		waitUntil(() -> "已发送".equals(toast()));
		// After the request is sent, no row shows 添加 any more.
		assertFalse(shown(list).contains("添加"));
	}

	@Test
	public void invitesASinaFolloweeWithoutTheApp() throws Exception {
		Activity list = sinaFollowees();
		waitForText(list, "邀请");
		press(list, "邀请");
		waitUntil(() -> "发送成功".equals(toast()));
	}

	@Test
	public void bindsSinaFromTheFindScreen() throws Exception {
		signIn("13900000105");
		Activity add = open(AddMyFriendActivity.class, screen());
		tap(add, "新浪微博好友");
		assertEquals(add.getString(R.string.sina_unbinded), toast());
		ToggleButton sina = (ToggleButton) add.findViewById(R.id.btn_sinabind);
		sina.performClick();
		// Completes the authorization at the app's callback address for the given uid, after which
		// the screen shows that account's name and followee count.
		AccountTest.authorize(add, AppConfig.getSinaCallback(), "1900000101");
		waitForText(add, "阿杰(关注:3人)");
		assertTrue(sina.isChecked());
		tap(add, "新浪微博好友");
		// Once bound, the same row starts a screen with type "sharesina" instead of showing the
		// unbound toast.
		assertTrue(Shadows.shadowOf(add).getNextStartedActivity().getStringExtra("type").equals("sharesina"));
	}
}
