// Stand-in for the MQTT client (obfuscated name ad): a(id, cleanStart, keepAlive) = connect,
// a(ab) = set callback, a() = is connected, a(topics, qos) = subscribe, b(...) = publish,
// d() = disconnect.
package com.b.a;

public interface ad {
	void a(String clientId, boolean cleanStart, short keepAliveSeconds) throws l;

	void a(ab callback);

	boolean a();

	void a(String[] topics, int[] qos) throws l;

	void b(String topic, byte[] payload, int qos, boolean retained) throws l;

	void d() throws g;
}
