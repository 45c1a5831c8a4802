package com.garvario.oauth;

import a.a.e_2;

import org.apache.http.HttpRequest;

public class OAuthClient {
	protected LoggerFactory log = LoggerFactory.getLogger(OAuthClient.class);

	protected e_2 consumer = null;
	protected a.a.a_2 provider = null;
	protected RequestToken requestToken = null;
	protected AccessToken accessToken = null;
	private TokenStore tokenStore = null;

	public OAuthClient(String consumerKey, String consumerSecret,
			String siteName, TokenStore ts, String requestUrlPath,
			String accessUrlPath, String authorizeUrlPath) {
		this(consumerKey, consumerSecret, siteName + requestUrlPath, siteName
				+ accessUrlPath, siteName + authorizeUrlPath, ts);
	}

	public OAuthClient(String consumerKey, String consumerSecret,
			String requestUrl, String accessUrl, String authorizeUrl,
			TokenStore tokenStore) {
		this.tokenStore = tokenStore;
		consumer = new a.a.e.b_2(consumerKey, consumerSecret);
		provider = new a.a.a.c_2(requestUrl, accessUrl, authorizeUrl);
		consumer.a(new a.a.b.b_2());

	}

	/**
	 * Saves the new request token under the consumer key. With SharedPreferencesTokenStore, that
	 * is the same slot getAccessToken loads from.
	 */
	public String authorize() throws a.a.d.c_2, a.a.d.d, a.a.d.e {
		String retstr = provider.a(consumer, "oob");

		requestToken = new RequestToken(consumer.a(), consumer.b());

		storeRequestToken();

		return retstr;

	}

	/**
	 * Runs authorize when no token is found, and again whenever autoflag is true, even right after
	 * the first run. Any failure, including a token still null afterwards, becomes a
	 * SigningException.
	 */
	public void signRequest(final HttpRequest httpRequest, boolean autoflag)
			throws SigningException {
		try {
			OAuthToken at = getAccessToken();
			if (at == null) {
				authorize();
				at = getAccessToken();
			}
			if (autoflag) {
				authorize();
				at = getAccessToken();
			}
			consumer.a(at.getKey(), at.getSecret());
			consumer.a(httpRequest);

		} catch (Exception e) {
			throw new SigningException("Cann't sign request: " + e.getMessage(),
					e);
		}
	}

	public void storeRequestToken() {
		String consumerKey = consumer.c();

		tokenStore.saveToken(consumerKey, requestToken);
	}

	/**
	 * A held accessToken is returned first; otherwise the store is asked by consumer key.
	 */
	public OAuthToken getAccessToken() {
		String consumerKey = consumer.c();
		return (accessToken != null) ? accessToken : tokenStore.loadToken(
				consumerKey, "access_token");
	}
}
