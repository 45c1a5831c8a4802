/*
 * Drives the home tab of the main screen: its tiles, the food kind dialog, the weather panel, the
 * cover picture and its badges, the side menu and the city switch. home takes the tab host's child
 * "0" and waits for a tile's text, so the grid is built before any tap. logIn writes the
 * preferences a signed-in session is read from, so it runs before the main screen is opened.
 * Results are read from the activities started, from toasts and dialogs, and from preferences the
 * screens write.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.garvario.ScreenTest;
import com.garvario.about.AboutActivity;
import com.garvario.about.ConfActivity;
import com.garvario.about.SwitchCityActivity;
import com.garvario.hotel.HotelSrhActivity;
import com.garvario.life.LifeItemActivity;
import com.garvario.profile.LoginActivity;
import com.garvario.profile.WeatherActivity;
import com.garvario.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab: tiles, food dialog, weather, cover, badges, side menu and city switch. */
public class HomeTest extends ScreenTest {

	static Activity home(TabActivity main) throws Exception {
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "景点门票");
		return home;
	}

	static void logIn(String mobid) {
		AppHelper.getInstance().setStringPref("N", "Y");
		AppHelper.getInstance().setStringPref("", mobid);
	}

	@Test
	public void backTwiceLeavesToTheHomeScreen() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		// The first back press only shows the toast and starts nothing; the second, checked below,
		// starts an intent with the home category.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一下返回键退出程序!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf((Activity) main).getNextStartedActivity());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf((Activity) main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		tap(home, "酒  店");
		assertTrue(openNext(home) instanceof HotelSrhActivity);
		// the friend tile asks a guest to log in first
		tap(home, "朋友圈");
		assertTrue(openNext(home) instanceof LoginActivity);
		// the last row of tiles, below the screen's edge: the grid is dragged up
		android.view.View grid = home.findViewById(com.garvario.R.id.main_list);
		long t = android.os.SystemClock.uptimeMillis();
		// The drag sends ACTION_DOWN at y 900, then eight ACTION_MOVE events at 800 down to 100 in
		// steps of 100, and the ACTION_UP at 100 below, all at x 10 and with one time stamp.
		for (int y = 900; y >= 100; y -= 100) {
			grid.onTouchEvent(android.view.MotionEvent.obtain(t, t, y == 900 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		grid.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 100, 0));
		waitForText(home, "演唱会");
		tap(home, "火车票");
		assertTrue(openNext(home) instanceof com.garvario.train.TrainActivity);
		tap(home, "演唱会");
		// The concert tile is not followed into HDActivity; only its intent, with the kind in
		// "type", is checked.
		Intent concerts = shadowOf(home).getNextStartedActivity();
		assertEquals(com.garvario.hd.HDActivity.class.getName(), concerts.getComponent().getClassName());
		assertEquals("演唱会", concerts.getStringExtra("type"));
	}

	@Test
	public void foodDialogOpensTheShopListOfTheChosenKind() throws Exception {
		Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		tap(home, "美  食");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Pending main-looper work runs before the dialog's window is searched for the kind's
		// text.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		tap(dialog.getWindow().getDecorView(), "商务宴请");
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LifeItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("美食", next.getStringExtra("type"));
		assertEquals("商务宴请", next.getStringExtra("searchwd"));
		// The chosen kind is passed as searchwd together with type and a dist extra of "5.0".
		assertEquals("5.0", next.getStringExtra("dist"));
	}

	@Test
	public void weatherPanelShowsTodayAndOpensTheForecast() throws Exception {
		Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		waitForText(home, "22℃~28℃");
		assertTrue(shown(home).containsAll(java.util.Arrays.asList("今天", "空指:40(良)")));
		home.findViewById(com.garvario.R.id.weatherPanel).performClick();
		assertTrue(openNext(home) instanceof WeatherActivity);
	}

	@Test
	public void coverComesFromTheServerAndBadgesFromTheProfile() throws Exception {
		logIn("13800000001");
		final Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The cover address lands in the bgimg preference only once the server answered,
				// so the badge checks below come after that answer.
				return AppHelper.getInstance().getStringPref("bgimg", "").startsWith("http://");
			}
		});
		waitForText(home, "3"); // the friend tile's badge: new paths, requests and replies
		// The tile's 3 adds up from one request and one new path (these two counters) and the one
		// reply shown on the cover badge below: 1 + 1 + 1 = 3.
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWREQCNT", 0));
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWPATHCNT", 0));
		// the cover's badge of new replies
		android.widget.TextView replies = (android.widget.TextView) home.findViewById(com.garvario.R.id.replyBadge);
		waitUntil(() -> replies.isShown());
		assertEquals("1", replies.getText().toString());
	}

	@Test
	public void changingTheCoverUploadsThePickedPicture() throws Exception {
		logIn("13800000003");
		Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		home.findViewById(com.garvario.R.id.imageView1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// A real 40 by 30 pixel JPEG at quality 90 is written to the cache dir, so the picked file
		// can be decoded and uploaded.
		android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result is delivered to the home activity as the picker would return it, with the
		// file's Uri as data.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return AppHelper.getInstance().getStringPref("snsbgimg", "").startsWith("http://www.app.example/upload/");
			}
		});
	}

	@Test
	public void sideMenuOpensHistorySettingsAboutAndFriendPaths() throws Exception {
		logIn("13800000001");
		Activity home = home(open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN)));
		tap(home, "最近浏览(门票)");
		// The side menu stores the kind in hisType before the history screen opens.
		assertEquals("ticket", AppHelper.getInstance().getStringPref("hisType", ""));
		assertTrue(openNext(home) instanceof HistroyActivity);
		tap(home, "设置");
		assertTrue(openNext(home) instanceof ConfActivity);
		tap(home, "关于");
		assertTrue(openNext(home) instanceof AboutActivity);
		tap(home, "分享应用");
		// The share entry starts a chooser, so the share intent itself is read from the chooser's
		// EXTRA_INTENT extra.
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.app.example/app.htm"));
		tap(home, "意见反馈");
		assertTrue(openNext(home) instanceof com.dramenia.ui.SendFeedback);
		home.findViewById(com.garvario.R.id.loginpic).performClick();
		assertTrue(openNext(home) instanceof com.garvario.profile.FriendPathActivity);
	}

	@Test
	public void switchingCityReloadsTitleAndWeather() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = home(main);
		awaitLoads(); // its weather, and again after its cover's answer
		tap(home, "广州好玩吗▼");
		Activity cities = openNext(home);
		assertTrue(cities instanceof SwitchCityActivity);
		tap(cities, "北京");
		// Picking a city finishes the chooser at once.
		assertTrue(cities.isFinishing());
		((LifeMainActivity) home).onResume();
		waitForText(home, "北京好玩吗▼");
		waitForText(home, "2℃~8℃");
	}
}
