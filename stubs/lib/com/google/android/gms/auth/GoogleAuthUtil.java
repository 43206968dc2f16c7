/*
 * Stand-in for Google Play services' sign-in (served only by Google's own Maven repository): a plain token for the
 * chosen account, as google-api-client-android asks for it.
 */
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
		if (accountName == null) {
			throw new GoogleAuthException("No account chosen");
		}
		return "stand-in-token:" + accountName;
	}

	/**
	 * Does nothing in this stub. Google's clears the token from its cache.
	 */
	public static void invalidateToken(Context context, String token) {
	}
}
