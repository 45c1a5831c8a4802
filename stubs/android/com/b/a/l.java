// Stand-in for the MQTT client's exception (obfuscated name l); a push exception.
package com.b.a;

import com.push.client.PushException;

public class l extends PushException {
	public l(String message) {
		super(message);
	}
}
