// Stand-in for the MQTT client's callback (obfuscated name ab): a() = connection lost,
// a(topic, payload, qos, retained) = a message arrived.
package com.b.a;

public interface ab {
	void a();

	void a(String topic, byte[] payload, int qos, boolean retained);
}
