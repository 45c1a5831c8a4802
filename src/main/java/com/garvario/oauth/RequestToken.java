/*
 * Token pair tagged request_token; equals never matches an AccessToken with the same key.
 */
package com.garvario.oauth;

public class RequestToken extends OAuthToken {
	public RequestToken(String token, String tokenSecret) {
		super(token, tokenSecret, "request_token");
	}
}
