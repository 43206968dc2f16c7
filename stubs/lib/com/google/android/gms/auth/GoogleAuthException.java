/*
 * Stand-in for Google Play services' sign-in failure (served only by Google's own Maven repository).
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
