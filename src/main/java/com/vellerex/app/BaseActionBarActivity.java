package com.vellerex.app;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Activity with an action bar and a shared progress dialog
 */
public class BaseActionBarActivity extends Activity {

	private ProgressDialog progressDialog;

	public void showProgressDialog() {
		// Repeated calls reuse the dialog already shown instead of stacking a second one; hide
		// clears the field so the next show creates a fresh dialog.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(this, null, "Please wait...", true);
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
