/*
 * Audience levels; visibilityName turns each constant into its own name as text.
 */
package com.garvario.oauth;

public enum Visibility {
	FRI, PUB, PRI
}
