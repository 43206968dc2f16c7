/*
 * Checks the way into the app against the server that StandInSetup starts: moving between landing,
 * sign-up and sign-in, saving credentials after a good sign-in, the local email check, server and
 * connection errors, the forgotten-password link and prefilled fields. Each next screen is built
 * from the intent the previous one recorded, so the tests follow the path a user takes. A failure
 * is read from a toast for local checks and from an alert dialog for errors after a request.
 */
package com.vellerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.vellerex.app.managers.DataManager;
import com.vellerex.app.managers.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends StandInSetup {

	@Test
	public void landingLeadsToSignInAndSignUp() {
		LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
		click(landing, R.id.landing_button_sign_up);
		SignUpActivity signUp = next(landing, SignUpActivity.class);
		// Back on sign-up starts a landing screen again, which next builds from the recorded
		// intent.
		signUp.onBackPressed();
		LandingActivity again = next(signUp, LandingActivity.class);
		click(again, R.id.landing_button_sign_in);
		// Only the class of the next intent is checked; the sign-in screen itself is not built
		// here.
		assertEquals(SignInActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signInSavesCredentialsAndOpensMainScreen() {
		MainActivity main = signIn();
		assertEquals(EMAIL, SharedPreferencesManager.getUserEmail(main));
		assertEquals(PASSWORD, SharedPreferencesManager.getUserPassword(main));
		// A good sign-in stores the user info in DataManager, and its first company has id 10.
		assertEquals(10, DataManager.getInstance().getUserInfo().getCompanies()[0].getId());
	}

	@Test
	public void invalidEmailShowsToastAndSendsNothing() {
		SignInActivity signIn = openSignIn();
		// An address without an at sign fails the local check: a toast appears, and the absence of
		// both a dialog and a started activity shows no request was sent.
		type(signIn, R.id.sign_in_edittext_email, "ada.vellerex.test");
		click(signIn, R.id.sign_in_button_sign_in);
		assertEquals("Invalid email", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsServersErrorAndNoAnswerShowsGeneralError() {
		SignInActivity signIn = openSignIn();
		type(signIn, R.id.sign_in_edittext_email, EMAIL);
		type(signIn, R.id.sign_in_edittext_password, "wrong");
		click(signIn, R.id.sign_in_button_sign_in);
		// The server's error text is shown in an alert dialog as it stands.
		assertEquals("Wrong email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// With the server stopped the request cannot connect, so the same click shows the screen's
		// general error instead of a server message and still starts nothing.
		server.stop();
		click(signIn, R.id.sign_in_button_sign_in);
		assertEquals("An error has occurred", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(signIn).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordOpensBrowser() {
		SignInActivity signIn = openSignIn();
		click(signIn, R.id.sign_in_textview_forgot_password);
		// The link is opened in a browser through a view intent.
		Intent intent = shadowOf(signIn).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.billing-portal.example/forgot-password.php", intent.getDataString());
	}

	@Test
	public void signInScreenShowsSavedCredentials() {
		// Credentials saved before the screen opens are filled into both fields.
		SharedPreferencesManager.saveUserCredentials(RuntimeEnvironment.getApplication(), EMAIL, PASSWORD);
		SignInActivity signIn = openSignIn();
		assertEquals(EMAIL, ((EditText) signIn.findViewById(R.id.sign_in_edittext_email)).getText().toString());
		assertEquals(PASSWORD, ((EditText) signIn.findViewById(R.id.sign_in_edittext_password)).getText().toString());
	}
}
