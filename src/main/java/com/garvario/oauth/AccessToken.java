/*
 * Token pair tagged with the type label access_token, which equals() also compares.
 */
package com.garvario.oauth;

public class AccessToken extends OAuthToken {
	public AccessToken(String token, String tokenSecret) {
		super(token, tokenSecret, "access_token");
	}
}
