/*
 * Stand-in for the Dropbox Chooser's result (not on Maven Central): the Uri of the picked file's local copy.
 */
package com.a.a.a;

import android.content.Intent;
import android.net.Uri;

public class i {

	private final Intent intent;

	public i(Intent intent) {
		this.intent = intent;
	}

	public Uri a() {
		return intent.getData();
	}
}
