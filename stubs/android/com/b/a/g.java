// Stand-in for the MQTT client's persistence exception (obfuscated name g).
package com.b.a;

public class g extends l {
	public g(String message) {
		super(message);
	}
}
