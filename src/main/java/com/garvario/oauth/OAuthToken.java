/*
 * Holds a token key, its secret and an optional type label. equals compares all three null-safely
 * and requires the exact same class, so an AccessToken never equals a RequestToken or a plain
 * OAuthToken, even when key and secret match. toString prints the key and secret but not the type.
 */
package com.garvario.oauth;

public class OAuthToken {
	/**
	 * Stays null when the two-argument constructor is used, as for tokens rebuilt by
	 * SharedPreferencesTokenStore.
	 */
	private String tokenType;
	private String key = null;
	private String secret = null;

	public OAuthToken(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}

	public OAuthToken(String key, String secret, String tokenType) {
		this(key, secret);
		this.tokenType = tokenType;
	}

	public String getKey() {
		return this.key;
	}

	public String getSecret() {
		return this.secret;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses getClass rather than instanceof, so subclasses only match their own class.
		if (getClass() != obj.getClass())
			return false;
		OAuthToken other = (OAuthToken) obj;
		if (key == null) {
			if (other.key != null)
				return false;
		} else if (!key.equals(other.key))
			return false;
		if (secret == null) {
			if (other.secret != null)
				return false;
		} else if (!secret.equals(other.secret))
			return false;
		if (tokenType == null) {
			if (other.tokenType != null)
				return false;
		} else if (!tokenType.equals(other.tokenType))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "OAuthToken [mToken=" + key + ", mTokenSecret=" + secret + "]";
	}
}
