/*
 * Tests sign-in through Sina and QQ, phone registration, the personal centre, binding a Sina
 * account, and logout. Signed-in state lives in string preferences: the empty key holds the
 * account id and "N" holds "Y" while signed in, so signIn sets both to skip the login flow.
 * Third-party sign-in is simulated by authorize, which calls the web view client's onPageStarted
 * with the callback URL and a code. The find, row and press helpers walk visible views for exact
 * text, and other test classes in this package reuse them.
 */
package com.garvario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;
import com.tools.garvario.WebViewActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Signing in through Sina or QQ and with a new phone account, the personal centre, binding and logging out. */
public class AccountTest extends ScreenTest {

	/**
	 * The intent carries an empty extras bundle, so screens that read getExtras find a bundle
	 * rather than null.
	 */
	static Intent screen() {
		return new Intent().putExtras(new Bundle());
	}

	/**
	 * Writes the preferences the screens read as signed in: the account id under the empty key,
	 * and "Y" under "N".
	 */
	static void signIn(String mobid) {
		AppHelper.getInstance().setStringPref("", mobid);
		AppHelper.getInstance().setStringPref("N", "Y");
	}

	/** The person picks the account on the platform's page; the page then goes to the callback with the code. */
	static void authorize(Activity from, String callback, String code) throws Exception {
		// The provider button has to have opened a WebViewActivity; the assertion fails if another
		// screen opened.
		Activity page = openNext(from);
		assertTrue(page instanceof WebViewActivity);
		WebView web = (WebView) page.findViewById(R.id.webViewLogin);
		// onPageStarted is called with the callback URL plus "?code=", as the provider's redirect
		// would do. The tests then find that code stored as the account id.
		shadowOf(web).getWebViewClient().onPageStarted(web, callback + "?code=" + code, null);
	}

	/** The visible view that shows the text, or null. */
	static View find(View view, String text) {
		// A view that is not VISIBLE hides its whole subtree, so that branch is skipped. A
		// TextView matches only on exact text, and the depth-first walk returns the first match.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** The list row that shows the text. */
	static View row(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
		return v;
	}

	/** Touches the text: the nearest clickable view around it takes the click, inside a list row too. */
	static void press(Activity screen, String text) {
		View v = find(screen.getWindow().getDecorView(), text);
		// A missing text fails with the list of everything shown on the screen.
		assertTrue(text + " not in " + shown(screen), v != null);
		while (!v.isClickable()) v = (View) v.getParent();
		v.performClick();
	}

	static String toast() {
		// String.valueOf turns a missing toast into "null", so comparisons with it never throw.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signsInWithSinaAndOpensThePersonalCentre() throws Exception {
		Activity login = open(LoginActivity.class, screen());
		tap(login, "新浪微博帐号登录");
		authorize(login, AppConfig.getSinaCallback(), "1900000101");
		// Sign-in runs in the background, so the test polls with peek until the login screen has
		// started its next screen, leaving the intent for openNext.
		waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals("1900000101", AppHelper.getInstance().getStringPref("", ""));
		assertEquals("阿杰", AppHelper.getInstance().getStringPref("loginname", ""));
		// the new paths, requests and replies that the sign-in answer carries
		assertEquals(2, AppHelper.getInstance().getIntPref("NEWPATHCNT", 0));
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWREQCNT", 0));
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0));
		Activity profile = openNext(login);
		assertTrue(profile instanceof ProfileActivity);
		assertTrue(shown(profile).contains("个人中心( 阿杰 )"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void signsInWithQqToWriteAStatus() throws Exception {
		// The extra under the empty key, "snscomm", sends the login on to the status form, whose
		// heading shows the event title.
		Activity login = open(LoginActivity.class, screen().putExtra("", "snscomm").putExtra("eventtitle", "陶陶居"));
		tap(login, "腾讯QQ帐号登录");
		authorize(login, AppConfig.getQqCallback(), "QQ3004");
		Activity post = waitForNext(login);
		assertTrue(post instanceof SNSCommentActivity);
		assertTrue(shown(post).contains("分享(陶陶居)"));
		assertEquals("QQ3004", AppHelper.getInstance().getStringPref("", ""));
		assertEquals("企鹅用户", AppHelper.getInstance().getStringPref("loginname", ""));
	}

	@Test
	public void registersANewPhoneAccountOnce() throws Exception {
		Activity login = open(LoginActivity.class, screen());
		tap(login, "手机号注册");
		Activity register = openNext(login);
		// the form's rules: a mobile number, the same password twice
		fill(register, "12345", "secret", "secret");
		tap(register, "注册");
		assertEquals("请输入正确的手机号", toast());
		fill(register, "13912340012", "secret", "other");
		tap(register, "注册");
		assertEquals("你输入的二次密码不相同", toast());
		fill(register, "13912340012", "secret", "secret");
		tap(register, "注册");
		Activity profile = waitForNext(register);
		assertTrue(profile instanceof ProfileActivity);
		assertEquals("13912340012", AppHelper.getInstance().getStringPref("", ""));
		assertEquals("Y", AppHelper.getInstance().getStringPref("N", ""));
		// the same number again is an account that exists
		Activity again = open(RegisterActivity.class, screen());
		fill(again, "13912340012", "secret", "secret");
		tap(again, "注册");
		waitUntil(() -> again.getString(R.string.order_error).equals(toast()));
		// getNextStartedActivity returns null here, confirming that nothing was started.
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	static void fill(Activity register, String phone, String pw, String pw2) {
		((EditText) register.findViewById(R.id.phone_txt)).setText(phone);
		((EditText) register.findViewById(R.id.password_txt)).setText(pw);
		((EditText) register.findViewById(R.id.repassword_txt)).setText(pw2);
	}

	/**
	 * Polls with peekNextStartedActivity, which leaves the intent queued, so openNext can still
	 * take it once it appears.
	 */
	static Activity waitForNext(final Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(from).peekNextStartedActivity();
				return next[0] != null;
			}
		});
		return openNext(from);
	}

	@Test
	public void personalCentreShowsTheServersBadgesAndOpensEachList() throws Exception {
		signIn("13900000101");
		AppHelper.getInstance().setStringPref("loginname", "阿杰");
		Activity profile = open(ProfileActivity.class, screen());
		// new paths 2 + new replies 1, and 1 friend request
		waitForText(profile, "3");
		assertTrue(shown(profile).contains("1"));
		// Without a bound Sina account the centre shows the sina_adjunct text, and tapping Sina
		// friends repeats it as a toast.
		assertTrue(shown(profile).contains(profile.getString(R.string.sina_adjunct)));
		tap(profile, "新浪微博好友");
		assertEquals(profile.getString(R.string.sina_adjunct), toast());
		tap(profile, "推荐给好友");
		tap(profile, "好友请求");
		Intent next = shadowOf(profile).getNextStartedActivity();
		assertEquals(ShowMyFriendActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Y", next.getStringExtra("request"));
	}

	@Test
	public void bindsAndUnbindsASinaAccount() throws Exception {
		signIn("13900000101");
		ProfileActivity profile = open(ProfileActivity.class, screen());
		ToggleButton sina = (ToggleButton) profile.findViewById(R.id.sina_login_btn);
		// Checking the toggle opens the Sina authorization page. Binding is done when the nickname
		// with its follow count appears.
		sina.performClick();
		authorize(profile, AppConfig.getSinaCallback(), "1900000101");
		waitForText(profile, "阿杰(关注:3人)");
		assertTrue(sina.isChecked());
		// Unchecking unbinds at once: the sina_adjunct text returns and "S_ACCESS_TOKEN" is
		// emptied.
		sina.performClick();
		assertFalse(sina.isChecked());
		assertTrue(shown(profile).contains(profile.getString(R.string.sina_adjunct)));
		assertEquals("", AppHelper.getInstance().getStringPref("S_ACCESS_TOKEN", ""));
	}

	@Test
	public void logsOutAfterConfirming() throws Exception {
		signIn("13900000101");
		AppHelper.getInstance().setStringPref("loginname", "阿杰");
		Activity profile = open(ProfileActivity.class, screen());
		tap(profile, "注销");
		// The negative button of the confirm dialog keeps the account id in place.
		OrdersTest.press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("13900000101", AppHelper.getInstance().getStringPref("", ""));
		tap(profile, "注销");
		// The positive button empties the id, sets "N" to "N", opens the login screen and finishes
		// the centre, with a toast naming the account.
		OrdersTest.press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", AppHelper.getInstance().getStringPref("", ""));
		assertEquals("N", AppHelper.getInstance().getStringPref("N", ""));
		assertTrue(openNext(profile) instanceof LoginActivity);
		assertTrue(profile.isFinishing());
		assertEquals("账户阿杰注销成功", toast());
	}
}
