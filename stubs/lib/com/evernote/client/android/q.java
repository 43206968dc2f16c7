/*
 * Stand-in for the Evernote SDK's session (not on Maven Central). The account's notes are the folders under external
 * storage's Evernote folder. Sign-in starts an activity for result with request code 14390 and marks the session
 * signed in.
 */
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

public class q {

	public static final int REQUEST_CODE_LOGIN = 14390;
	public static final String ACTION_SIGN_IN = "com.evernote.client.android.action.SIGN_IN";

	private final String consumerKey;
	private boolean signedIn;

	private q(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public static q a(Context context, String consumerKey, String consumerSecret, r service, boolean supportAppLinkedNotebooks) {
		return new q(consumerKey);
	}

	/** Signs in: the result comes back to the activity under REQUEST_CODE_LOGIN. */
	public void a(Context context) {
		// Signed in at once, even if cancelled. Evernote's session is signed in only after
		// authentication completes.
		signedIn = true;
		((Activity) context).startActivityForResult(new Intent(ACTION_SIGN_IN).putExtra("consumer_key", consumerKey),
				REQUEST_CODE_LOGIN);
	}

	public boolean e() {
		return signedIn;
	}

	public ClientFactory c() {
		return new ClientFactory(this, new File(Environment.getExternalStorageDirectory(), "Evernote"));
	}
}
