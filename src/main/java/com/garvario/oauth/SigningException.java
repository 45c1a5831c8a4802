package com.garvario.oauth;

/**
 * Thrown when a request cannot be signed.
 */
public class SigningException extends RuntimeException {
	/**
	 * Unchecked, so callers catch it where they handle a failed request.
	 */
	public SigningException() {
	}

	public SigningException(String message) {
		super(message);
	}

	/**
	 * signRequest uses this form so the underlying failure stays attached as the cause.
	 */
	public SigningException(String message, Throwable cause) {
		super(message, cause);
	}

	public SigningException(Throwable cause) {
		super(cause);
	}
}
