/*
 * Checked exception for authentication failures; its four constructors pass message and cause
 * straight through.
 */
package com.garvario.oauth;

public class AuthException extends Exception {
	public AuthException() {
	}

	public AuthException(String message) {
		super(message);
	}

	public AuthException(String message, Throwable cause) {
		super(message, cause);
	}

	public AuthException(Throwable cause) {
		super(cause);
	}
}
