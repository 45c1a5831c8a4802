// Stand-in for the push client's exception.
package com.push.client;

public class PushException extends Exception {
	public PushException(String message) {
		super(message);
	}
}
