// Stand-in for the MQTT client factory (obfuscated name ai). No push broker can be had: the client
// it makes connects to nothing. Connecting only marks it connected; it keeps its subscriptions,
// what it publishes goes nowhere, and no message ever arrives.
package com.b.a;

import com.push.client.PushClient;

import java.util.ArrayList;
import java.util.List;

public class ai {
	public static ad a(final String url, PushClient persistence) throws l {
		return new ad() {
			private boolean connected;
			private ab callback;
			private final List<String> topics = new ArrayList<String>();

			@Override
			public void a(String clientId, boolean cleanStart, short keepAliveSeconds) {
				connected = true;
			}

			@Override
			public void a(ab cb) {
				callback = cb;
			}

			@Override
			public boolean a() {
				return connected;
			}

			@Override
			public void a(String[] newTopics, int[] qos) {
				for (String topic : newTopics) {
					topics.add(topic);
				}
			}

			@Override
			public void b(String topic, byte[] payload, int qos, boolean retained) {
			}

			@Override
			public void d() {
				connected = false;
				topics.clear();
			}
		};
	}
}
