/*
 * Wraps a signpost consumer, which signs with HMAC-SHA1, and a provider built from request, access
 * and authorize URLs. authorize obtains an out-of-band request token, copies it from the consumer
 * into requestToken and saves it through the TokenStore under the consumer key. signRequest looks
 * up an access token, either the cached field or the store's entry, may run authorize first, then
 * loads that pair into the consumer and signs the request. The consumer's current token is shared
 * state: authorize sets it and signRequest overwrites it just before signing.
 */
package com.garvario.oauth;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;
import oauth.signpost.signature.HmacSha1MessageSigner;

import org.apache.http.HttpRequest;

public class OAuthClient {
	/**
	 * Holds the shared LoggerFactory instance.
	 */
	protected LoggerFactory log = LoggerFactory.getLogger(OAuthClient.class);

	protected OAuthConsumer consumer = null;
	protected OAuthProvider provider = null;
	protected RequestToken requestToken = null;
	protected AccessToken accessToken = null;
	private TokenStore tokenStore = null;

	/**
	 * Each URL is siteName concatenated with its path and no separator is added, so base "B" and
	 * path "/req" give "B/req".
	 */
	public OAuthClient(String consumerKey, String consumerSecret,
			String siteName, TokenStore ts, String requestUrlPath,
			String accessUrlPath, String authorizeUrlPath) {
		this(consumerKey, consumerSecret, siteName + requestUrlPath, siteName
				+ accessUrlPath, siteName + authorizeUrlPath, ts);
	}

	/**
	 * tokenStore must be non-null, because storeRequestToken dereferences it on every call.
	 */
	public OAuthClient(String consumerKey, String consumerSecret,
			String requestUrl, String accessUrl, String authorizeUrl,
			TokenStore tokenStore) {
		this.tokenStore = tokenStore;
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		provider = new DefaultOAuthProvider(requestUrl, accessUrl, authorizeUrl);
		// Without this signer the consumer would not sign with HMAC-SHA1.
		consumer.setMessageSigner(new HmacSha1MessageSigner());

	}

	public String authorize() throws OAuthMessageSignerException, OAuthNotAuthorizedException, OAuthExpectationFailedException, OAuthCommunicationException {
		// The "oob" callback asks for out-of-band verification; the call leaves the new request
		// token and secret on the consumer and returns the URL to authorize at.
		String retstr = provider.retrieveRequestToken(consumer, "oob");

		requestToken = new RequestToken(consumer.getToken(), consumer.getTokenSecret());

		// Must run after requestToken is assigned, because storeRequestToken saves that field.
		storeRequestToken();

		return retstr;

	}

	/**
	 * With autoflag true, authorize runs even when a token already exists. Every exception from
	 * these steps, checked or unchecked, is rethrown as SigningException with the cause kept.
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
			// Replaces the request token that authorize left on the consumer, so this must come
			// after any authorize call and before sign.
			consumer.setTokenWithSecret(at.getKey(), at.getSecret());
			consumer.sign(httpRequest);

		} catch (Exception e) {
			throw new SigningException("Cann't sign request: " + e.getMessage(),
					e);
		}
	}

	/**
	 * Saves under the consumer key, replacing whatever token the store already held under that
	 * key.
	 */
	public void storeRequestToken() {
		String consumerKey = consumer.getConsumerKey();

		tokenStore.saveToken(consumerKey, requestToken);
	}

	/**
	 * A non-null cached field takes precedence; otherwise the store is asked for the consumer
	 * key's entry with type name access_token.
	 */
	public OAuthToken getAccessToken() {
		String consumerKey = consumer.getConsumerKey();
		return (accessToken != null) ? accessToken : tokenStore.loadToken(
				consumerKey, "access_token");
	}
}
