/*
 * Kinds of shared content; shareTypeName turns each constant into its own name as text.
 */
package com.garvario.oauth;

public enum ShareType {
	MSG, IMG, VIDEO, POS, SHARE, MOVIE, BOOK, MUSIC
}
