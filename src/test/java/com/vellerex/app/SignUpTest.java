/*
 * Checks the sign-up screen: a valid form posts to the server and leads to sign-in, where the new
 * account works; local rules stop an empty name, a malformed email and weak passwords before
 * anything is sent; and an email already registered shows the server's message in a dialog.
 */
package com.vellerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends StandInSetup {

	/**
	 * The one message the screen shows for any failed password rule, compared word for word.
	 */
	private static final String PASSWORD_RULE = "Password must have minimum 8 characters, at least one "
			+ "capital letter and at least one special character";

	private SignUpActivity openSignUp() {
		LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
		click(landing, R.id.landing_button_sign_up);
		return next(landing, SignUpActivity.class);
	}

	private void submit(SignUpActivity signUp, String name, String email, String password) {
		type(signUp, R.id.sign_up_edittext_name, name);
		// The sign-up layout reuses the sign-in ids for its email and password fields.
		type(signUp, R.id.sign_in_edittext_email, email);
		type(signUp, R.id.sign_in_edittext_password, password);
		click(signUp, R.id.sign_up_button_submit);
	}

	@Test
	public void signUpPostsAndGoesToSignIn() {
		SignUpActivity signUp = openSignUp();
		submit(signUp, "Bo Reed", "bo@vellerex.test", "Invoice#77");
		SignInActivity signIn = next(signUp, SignInActivity.class);

		type(signIn, R.id.sign_in_edittext_email, "bo@vellerex.test");
		type(signIn, R.id.sign_in_edittext_password, "Invoice#77");
		click(signIn, R.id.sign_in_button_sign_in);
		// Reaching MainActivity with the new email and password shows the server kept the account.
		assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rulesStopTheSubmission() {
		SignUpActivity signUp = openSignUp();
		submit(signUp, "", "bo@vellerex.test", "Invoice#77");
		assertEquals("Name must not be empty", ShadowToast.getTextOfLatestToast());
		submit(signUp, "Bo Reed", "bo@", "Invoice#77");
		assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
		// Each password breaks one rule: six characters only, no capital letter, no special
		// character. Resetting first means the check sees the toast from this submission alone.
		for (String password : new String[] { "Inv#77", "invoice#77", "Invoice777" }) {
			ShadowToast.reset();
			submit(signUp, "Bo Reed", "bo@vellerex.test", password);
			// The password is the assertion's message, so a failure names the case that broke.
			assertEquals(password, PASSWORD_RULE, ShadowToast.getTextOfLatestToast());
		}
		// After all five refused submissions no activity started and no dialog opened, so none
		// reached the server.
		assertNull(shadowOf(signUp).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void takenEmailShowsServersError() {
		SignUpActivity signUp = openSignUp();
		// EMAIL is the account the server already holds for the sign-in tests.
		submit(signUp, "Ada Again", EMAIL, "Invoice#77");
		assertEquals("This email is already registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}
}
