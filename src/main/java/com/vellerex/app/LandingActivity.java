/*
 * Shows the landing screen with a sign-in and a sign-up button; a click starts the chosen screen
 * and finishes this one.
 */
package com.vellerex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LandingActivity extends BaseActionBarActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_landing);

		findViewById(R.id.landing_button_sign_in).setOnClickListener(this);
		findViewById(R.id.landing_button_sign_up).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the sign-in button opens sign-up, since only these two buttons use
		// this listener.
		Class<?> next = v.getId() == R.id.landing_button_sign_in ? SignInActivity.class : SignUpActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}
}
