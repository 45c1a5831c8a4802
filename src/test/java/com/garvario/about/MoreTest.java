/*
 * Drives the More screen from app launch: it opens the main tab screen, waits for its home tab and
 * clicks the More panel. Each test then checks one path from there: the city and About entries,
 * feedback and its conversation, sharing by SMS, and switching city by list, search or location.
 * Screens reached by taps are followed with openNext.
 */
package com.garvario.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dramenia.ui.FeedbackConversation;
import com.dramenia.ui.SendFeedback;
import com.garvario.R;
import com.garvario.ScreenTest;
import com.garvario.util.AppHelper;
import com.tools.garvario.MainTabActivity;


import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More hub opened from the home screen, and the screens it leads to. */
public class MoreTest extends ScreenTest {

	/**
	 * Tab "0" is the home tab, built by TabActivityStarter. waitForText lets its content load
	 * before the panel is clicked.
	 */
	private static Activity openMore() throws Exception {
		TabActivity main = open(MainTabActivity.class, new Intent(Intent.ACTION_MAIN));
		Activity home = main.getLocalActivityManager().getActivity("0");
		waitForText(home, "更多");
		home.findViewById(R.id.morePanel).performClick(); // the "更多" panel in the list header
		Activity more = openNext(home);
		assertTrue(more instanceof MoreActivity);
		return more;
	}

	@Test
	public void moreShowsTheCityAndOpensAbout() throws Exception {
		Activity more = openMore();
		// containsAll ignores order, so layout changes that keep these texts visible still pass.
		assertTrue(shown(more).toString(), shown(more).containsAll(java.util.Arrays.asList("更多", "广州", "设置", "关于我们")));
		tap(more, "关于我们");
		Activity about = openNext(more);
		assertTrue(shown(about).toString(), shown(about).containsAll(java.util.Arrays.asList("关于我们", "1.1.3")));
	}

	@Test
	public void feedbackWrittenFromMoreIsKept() throws Exception {
		Activity more = openMore();
		tap(more, "意见反馈");
		Activity send = openNext(more);
		assertTrue(send instanceof SendFeedback);
		((EditText) send.findViewById(R.id.feedbackInput)).setText("列车时刻请加上票价");
		tap(send, "发送");
		// Sending finishes the form and stores the text in the dramenia_feedback prefs.
		assertTrue(send.isFinishing());
		android.content.SharedPreferences store = send.getSharedPreferences("dramenia_feedback", Context.MODE_PRIVATE);
		assertTrue(store.getAll().containsValue("列车时刻请加上票价"));

		// its conversation follows the stored feedback when told that it changed
		String id = store.getAll().keySet().iterator().next();
		Activity talk = open(FeedbackConversation.class, new Intent(send, FeedbackConversation.class).putExtra("feedback_id", id));
		assertTrue(shown(talk).contains("列车时刻请加上票价"));
		store.edit().putString(id, "列车时刻请加上票价，谢谢").commit();
		// A broadcast for another id must leave the shown text unchanged.
		talk.sendBroadcast(new Intent(FeedbackConversation.ACTION_UPDATED).putExtra("feedback_id", "other"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(shown(talk).contains("列车时刻请加上票价，谢谢"));
		talk.sendBroadcast(new Intent(FeedbackConversation.ACTION_UPDATED).putExtra("feedback_id", id));
		// The matching broadcast is followed by 100 ms of main-looper time before the edited text
		// is expected on screen.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertTrue(shown(talk).toString(), shown(talk).contains("列车时刻请加上票价，谢谢"));
		assertTrue(talk.findViewById(R.id.btn_submit).isEnabled());
	}

	@Test
	public void shareByTextMessageCarriesTheAppLink() throws Exception {
		Activity more = openMore();
		tap(more, "分享应用");
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// indexOf gives -1 when no item is 短信, and the next assertion catches that before
		// clickOnItem.
		int sms = java.util.Arrays.asList(dialog.getItems()).indexOf("短信");
		assertTrue(sms >= 0);
		dialog.clickOnItem(sms);
		Intent sent = shadowOf(more).getNextStartedActivity();
		assertEquals("android.intent.action.SENDTO", sent.getAction());
		// The SMS intent's sms_body extra must carry the app link.
		assertTrue(sent.getStringExtra("sms_body"), sent.getStringExtra("sms_body").contains("http://m.travelguide.example/app.htm"));
	}

	@Test
	public void cityPickedFromListOrSearchBecomesCurrent() throws Exception {
		Activity more = openMore();
		tap(more, "切换城市");
		Activity cities = openNext(more);
		assertTrue(shown(cities).toString(), shown(cities).containsAll(java.util.Arrays.asList("北京", "上海", "广州", "深圳")));
		tap(cities, "北京");
		assertEquals("北京", AppHelper.getInstance().getStringPref("city", ""));
		// Picking a city finishes the city screen, so the second tap on 切换城市 opens a fresh one
		// from More.
		assertTrue(cities.isFinishing());

		tap(more, "切换城市");
		cities = openNext(more);
		((EditText) cities.findViewById(R.id.search_input)).setText("苏");
		waitForText(cities, "苏州");
		assertFalse(shown(cities).contains("北京"));
		tap(cities, "苏州");
		assertEquals("苏州", AppHelper.getInstance().getStringPref("city", ""));
	}

	@Test
	public void locatedCityIsOfferedOnceKnown() throws Exception {
		Activity more = openMore();
		tap(more, "切换城市");
		final Activity cities = openNext(more);
		assertTrue(shown(cities).contains("正在定位您所在的城市"));
		// Tapping the locating row before any city is known must leave the screen open.
		tap(cities, "正在定位您所在的城市");
		assertFalse(cities.isFinishing());

		// what GarvarioApp stores once the device's location is known (its geocoder has no answer here)
		AppHelper.getInstance().setStringPref("gcity", "深圳市");
		// the screen looks again one second after it opened
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The stored 深圳市 is offered as 深圳, and picking it stores 深圳 as the current city.
		assertTrue(shown(cities).toString(), shown(cities).contains("深圳"));
		tap(cities, "深圳");
		assertEquals("深圳", AppHelper.getInstance().getStringPref("city", ""));
		assertTrue(cities.isFinishing());
	}
}
