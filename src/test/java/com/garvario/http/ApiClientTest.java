/*
 * Tests ApiClient against a LocalServer that is started fresh before each test and stopped after
 * it. The server gives the replies it is told to give and records the headers and body of the last
 * request. The cases cover plain and gzip GET, a GET signed with a stored token, form and
 * multipart POST, and how a bad URL or a closed port is reported as HttpException.
 */
package com.garvario.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garvario.LocalServer;
import com.garvario.util.AppConfig;
import com.garvario.util.AppHelper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void getReturnsTheReplyAndUnpacksGzip() {
		server.replies.put("/plain", "{\"maincnt\":\"2\"}\n");
		server.replies.put("/gz", "{\"list\":[{\"a\":\"1\"}]}");
		// getText drops the reply's trailing newline.
		assertEquals("{\"maincnt\":\"2\"}", ApiClient.getInstance().get(server.url("/plain")).getText());
		// The GET must have offered gzip in its Accept-Encoding header.
		assertTrue(server.lastAcceptEncoding.contains("gzip"));
		assertEquals("{\"list\":[{\"a\":\"1\"}]}", ApiClient.getInstance().get(server.url("/gz")).getText());
	}

	@Test
	public void signedGetUsesTheStoredToken() {
		// The token is stored under the consumer-key pref as token&secret, and only the part
		// before & must appear as oauth_token.
		AppHelper.getInstance().setStringPref(AppConfig.getConsumerKey(), "tok&sec");
		server.replies.put("/signed", "ok");
		assertEquals("ok", ApiClient.getInstance().getOptionallySigned(server.url("/signed"), true).getText());
		assertTrue(server.lastAuthorization, server.lastAuthorization.contains("oauth_token=\"tok\""));
		assertTrue(server.lastAuthorization.contains("oauth_signature="));
	}

	@Test
	public void postSendsTheFormOrTheFileWithThePairs() throws Exception {
		server.replies.put("/form", "done");
		ArrayList pairs = new ArrayList();
		pairs.add(new BasicNameValuePair("uid", "7"));
		pairs.add(new BasicNameValuePair("comm", "a b"));
		assertEquals("done", ApiClient.getInstance().postForm(server.url("/form"), pairs, false, null).getText());
		// The pairs are URL-encoded in order, with the space in "a b" sent as +.
		assertEquals("uid=7&comm=a+b", server.lastBody);

		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
		try (FileWriter out = new FileWriter(file)) {
			out.write("PICTURE");
		}
		ApiClient.getInstance().postWithFile(server.url("/form"), pairs, file, false, null);
		assertTrue(server.lastContentType.startsWith("multipart/form-data"));
		// The file goes in a part named pic, alongside the pairs' own parts.
		assertTrue(server.lastBody.contains("name=\"pic\""));
		assertTrue(server.lastBody.contains("PICTURE"));
		assertTrue(server.lastBody.contains("name=\"comm\""));
	}

	@Test
	public void failuresBecomeHttpException() {
		try {
			// The space in the host makes the URL itself unusable, and the message must say so.
			ApiClient.getInstance().get("http://bad host/");
			fail();
		} catch (HttpException e) {
			assertEquals("Invalid URL.", e.getMessage());
		}
		String closed = server.url("/x");
		// Stopping the server leaves a URL that nothing answers, so the failure must carry its
		// cause.
		server.stop();
		try {
			ApiClient.getInstance().get(closed);
			fail();
		} catch (HttpException e) {
			assertTrue(e.getCause() != null);
		}
	}
}
