package com.garvario.oauth;

public enum Provider {
	/**
	 * GARVARIO has no branch in SocialAccountManager. Publishing returns "", isLoggedIn is false,
	 * and lookups come back empty.
	 */
	SINA, TENC, GARVARIO
}
