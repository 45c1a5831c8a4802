package com.garvario.oauth;

public interface TokenStore {

	/**
	 * SharedPreferencesTokenStore ignores the second argument and keys only by consumerKey.
	 */
	public OAuthToken loadToken(String consumerKey, String string);

	/**
	 * Saves the given Token so it is accessible later.
	 * 
	 * @param consumerKey
	 *            The key the token is stored under.
	 * @param token
	 *            The token itself.
	 */
	public void saveToken(String consumerKey, OAuthToken token);
}
