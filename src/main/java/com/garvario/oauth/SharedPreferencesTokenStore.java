/*
 * Persists tokens as one string preference per consumer key, in the form key&secret, through
 * AppHelper. saveToken serializes the pair, and loadToken reads the string back and splits it on
 * the ampersand.
 */
package com.garvario.oauth;

import android.text.TextUtils;

import com.garvario.util.AppHelper;

public class SharedPreferencesTokenStore implements TokenStore {
	private final String prefsName = "OAuthSharedPreferencesStore";

	/**
	 * Exactly two parts are needed: "abc&def" gives key abc and secret def. An empty string gives
	 * zero parts and text containing an extra ampersand gives three or more, and both return null.
	 */
	private OAuthToken parseToken(String tokenString) {
		String[] splitToken = TextUtils.split(tokenString, "&");

		return splitToken.length == 2 ? new OAuthToken(splitToken[0],
				splitToken[1]) : null;
	}

	/**
	 * String concatenation writes a null key or secret as the text "null".
	 */
	private String serializeToken(OAuthToken token) {
		String serialized = token.getKey() + "&" + token.getSecret();
		return serialized;
	}

	@Override
	public OAuthToken loadToken(String consumerKey, String name) {
		return parseToken(AppHelper.getInstance().getStringPref(consumerKey, ""));
	}

	@Override
	public void saveToken(String consumerKey, OAuthToken token) {
		AppHelper.getInstance().setStringPref(consumerKey, serializeToken(token));
	}
}
