/*
 * Checks that pushed friend messages raise counters and post a notification, and that the video
 * screen hands its stream to an outside player. The service is built from the start intent the app
 * itself issued. It is created and given one start command before messages are fed to its
 * connection.
 */
package com.tools.garvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.garvario.ScreenTest;
import com.garvario.profile.ShowMyFriendActivity;
import com.garvario.util.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push service (the app starts it) and the video screen. */
public class PushTest extends ScreenTest {

	@Test
	public void pushedFriendMessagesCountAndNotify() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the id the app stores at start from ANDROID_ID, which Robolectric's device lacks
		app.getSharedPreferences("DemoPushService", 0).edit().putString("deviceID", "dev1").commit();
		// the app started the service when it started
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		PushService service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1).get();
		assertTrue(service.connection != null);
		// Each payload is one comma-separated line: the text, a second field, two empty fields,
		// the kind (FRIENDMSG or FRIENDREQ) and a last field.
		service.connection.a("tokudu/x", "小明回复了你,13800000001,,,FRIENDMSG,R".getBytes(), 0, false);
		service.connection.a("tokudu/x", "阿芳请求加你为好友,13800000003,,,FRIENDREQ,".getBytes(), 0, false);
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWREPLYCNT", 0));
		assertEquals(1, AppHelper.getInstance().getIntPref("NEWREQCNT", 0));
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification note = shadowOf(notes).getNotification(0);
		// Notification id 0 carries the friend request's text.
		assertEquals("阿芳请求加你为好友", shadowOf(note).getContentText().toString());
		Intent opens = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(ShowMyFriendActivity.class.getName(), opens.getComponent().getClassName());
		// The notification's intent opens ShowMyFriendActivity with request set to "Y".
		assertEquals("Y", opens.getStringExtra("request"));
	}

	@Test
	public void videoIsHandedToThePlayerApp() throws Exception {
		Activity video = open(VideoViewActivity.class, new Intent());
		// Opening VideoViewActivity with an empty intent is enough to start the player intent.
		Intent play = shadowOf(video).getNextStartedActivity();
		assertEquals("me.abitno.vplayer.action.VIEW", play.getAction());
		assertTrue(play.getDataString().endsWith(".flv"));
	}
}
