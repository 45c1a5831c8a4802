/*
 * Runs the app's shared Md5FileCache and HistorySync against a LocalServer that counts hits per
 * path, so a reply served from the cache shows up as a missing hit. Replies are set up before each
 * test, and the server is stopped after it. cacheAndLoad takes a key, the URL and two flags. The
 * HistorySync tests cover its saved maps and its request, whose reply reaches the callback through
 * the main looper.
 */
package com.garvario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvario.LocalServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Md5FileCacheTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
		server.replies.put("/page1", "{\"maincnt\":\"3\",\"list\":[{\"id\":\"1\"}]}");
		server.replies.put("/page2", "{\"maincnt\":\"3\",\"list\":[{\"id\":\"2\"}]}");
		server.replies.put("/empty", "{\"maincnt\":\"0\",\"list\":[]}");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void repliesWithRowsAreCachedUnlessRefreshed() {
		Md5FileCache cache = GarvarioApp.dataStore;
		String page1 = server.url("/page1");
		assertEquals(server.replies.get("/page1"), cache.cacheAndLoad("k", page1, false, false));
		assertEquals(server.replies.get("/page1"), cache.cacheAndLoad("k", page1, false, false));
		// The second identical call was served from the cache, so the server saw one hit.
		assertEquals(1, server.hits("/page1"));
		// With the third argument true, the page is fetched again despite the cache, making a
		// second hit.
		cache.cacheAndLoad("k", page1, true, false);
		assertEquals(2, server.hits("/page1"));

		// "maincnt" 0: handed back but never cached
		cache.cacheAndLoad("k", server.url("/empty"), false, false);
		assertEquals("{\"maincnt\":\"0\",\"list\":[]}", cache.cacheAndLoad("k", server.url("/empty"), false, false));
		// Both calls reached the server because an empty reply is not stored.
		assertEquals(2, server.hits("/empty"));
	}

	@Test
	public void removeEntryKeepsOnlyTheNamedPageOfAKey() {
		Md5FileCache cache = GarvarioApp.dataStore;
		cache.cacheAndLoad("list", server.url("/page1"), false, false);
		cache.cacheAndLoad("list", server.url("/page2"), false, false);
		// Keeps the named page and drops the key's other pages. Afterwards page1 is still served
		// from the cache even under another key (one hit), while page2 is fetched again (two
		// hits).
		cache.removeEntry("list", server.url("/page1"));
		cache.cacheAndLoad("other", server.url("/page1"), false, false);
		cache.cacheAndLoad("other", server.url("/page2"), false, false);
		assertEquals(1, server.hits("/page1"));
		assertEquals(2, server.hits("/page2"));
		// A URL never fetched counts as expired.
		assertTrue(cache.isExpired(server.url("/nothing")));
	}

	@Test
	public void historyMapsAreSavedInTheHistoryFolder() {
		HashMap map = new HashMap();
		map.put("uid1", "shop A");
		HistorySync.getInstance().save(map, "广州hisLife1.1.3");
		// The map saved under a name reads back equal, and an unknown name gives an empty map.
		assertEquals(map, GarvarioApp.dataStore.readMap("广州hisLife1.1.3"));
		assertTrue(GarvarioApp.dataStore.readMap("none").isEmpty());
	}

	@Test
	public void historySyncHandsTheReplyToTheCallbackOnTheCallingThread() throws Exception {
		// Stores a token and secret under the consumer-key pref so the request can be signed, as
		// the check on the Authorization header below shows.
		AppHelper.getInstance().setStringPref(AppConfig.getConsumerKey(), "tok&sec");
		final String[] got = new String[2];
		String url = server.url("/page2");
		HistorySync.getInstance().request(url, new LocationCallback() {
			public void onResult(String key, String text) {
				got[0] = key;
				got[1] = text;
			}
		});
		// Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
		// the callback posted there can run.
		for (int i = 0; i < 250 && got[1] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(url, got[0]);
		assertEquals(server.replies.get("/page2"), got[1]);
		assertTrue(server.lastAuthorization.contains("oauth_signature="));
		// The finished request leaves no running task behind.
		assertTrue(HistorySync.getInstance().runningTasks.isEmpty());
	}
}
