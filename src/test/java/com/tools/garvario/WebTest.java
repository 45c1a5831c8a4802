/*
 * Checks the web page screen and the Sina and QQ sign-in flow that a movie's share buttons start.
 * signIn opens the movie through a resolved link and taps the share button. It then reads the
 * redirect_uri from the authorize URL the page loaded and reports a page start at that callback
 * with the code, as the provider would. The tests check the token and uid preferences the callback
 * writes, and that a refused code leaves the page open.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.webkit.WebView;

import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.hd.MovieInfoActivity;
import com.garvario.oauth.Provider;
import com.garvario.oauth.SocialAccountManager;
import com.garvario.util.AppHelper;

import org.junit.Test;

/** Web pages, and the Sina and QQ sign-in pages that a share from a movie's detail tab asks for. */
public class WebTest extends ScreenTest {

	@Test
	public void webPageLoadsUnderItsTitle() throws Exception {
		Activity web = open(WebViewActivity.class, new Intent().putExtra("weburl", "http://m.travelapp.example/mbgp.html?uid=gzg1")
				.putExtra("actionBarTitle", "团购详情"));
		assertTrue(shown(web).contains("团购详情"));
		WebView page = (WebView) web.findViewById(R.id.webViewLogin);
		assertEquals("http://m.travelapp.example/mbgp.html?uid=gzg1", shadowOf(page).getLastLoadedUrl());
	}

	/** The sign-in page of a movie's share button, after the person picked an account there. */
	static WebViewActivity signIn(String button, String code) throws Exception {
		Intent movie = LinkTest.resolve(AppHelper.getInstance().getMovieTimeUrl("m1", "广州", "2026-12-15", "0"));
		TabActivity host = (TabActivity) open(MovieInfoActivity.class, movie);
		Activity info = host.getLocalActivityManager().getActivity("0");
		tap(info, button);
		WebViewActivity web = (WebViewActivity) openNext(info);
		WebView page = (WebView) web.findViewById(R.id.webViewLogin);
		String authorize = shadowOf(page).getLastLoadedUrl();
		// The callback is taken from the loaded URL rather than written here, so it matches
		// whatever the sign-in page was given.
		String callback = android.net.Uri.parse(authorize).getQueryParameter("redirect_uri");
		// the provider's page sends the browser back to the app's callback with a code
		shadowOf(page).getWebViewClient().onPageStarted(page, callback + "?code=" + code, null);
		return web;
	}

	@Test
	public void sinaSignInStoresTheToken() throws Exception {
		WebViewActivity web = signIn("新浪微博", "1900000001");
		assertTrue(web.isFinishing());
		// The stored token is "tk" followed by the code, and the uid is the code itself.
		assertEquals("tk1900000001", AppHelper.getInstance().getStringPref("S_ACCESS_TOKEN", ""));
		assertEquals("1900000001", AppHelper.getInstance().getStringPref("S_UID", ""));
		assertTrue(SocialAccountManager.getInstance().isLoggedIn(Provider.SINA));
	}

	@Test
	public void qqSignInStoresTokenAndOpenid() throws Exception {
		WebViewActivity web = signIn("腾讯微博", "QQ3004");
		assertTrue(web.isFinishing());
		assertEquals("tkQQ3004", AppHelper.getInstance().getStringPref("T_ACCESS_TOKEN", ""));
		assertEquals("QQ3004", AppHelper.getInstance().getStringPref("T_UID", ""));
	}

	@Test
	public void refusedCodeKeepsTheSignInPage() throws Exception {
		WebViewActivity web = signIn("新浪微博", "nosuchuser");
		assertTrue(!web.isFinishing());
		assertEquals("", AppHelper.getInstance().getStringPref("S_ACCESS_TOKEN", ""));
	}
}
