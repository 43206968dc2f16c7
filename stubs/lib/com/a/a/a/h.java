/*
 * Stand-in for the Dropbox Chooser (not on Maven Central): asks the Dropbox app, for a result, to pick a file. The
 * result names the picked file's local copy (see i).
 */
package com.a.a.a;

import android.app.Fragment;
import android.content.Intent;

public class h {

	public static final String ACTION_CHOOSE = "com.dropbox.chooser.action.CHOOSE";

	private final String appKey;
	private j resultType = j.FILE_CONTENT;

	public h(String appKey) {
		this.appKey = appKey;
	}

	public h a(j resultType) {
		this.resultType = resultType;
		return this;
	}

	public void a(Fragment fragment, int requestCode) {
		Intent intent = new Intent(ACTION_CHOOSE).putExtra("app_key", appKey).putExtra("result_type", resultType.name());
		fragment.startActivityForResult(intent, requestCode);
	}
}
