package com.vellerex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.vellerex.stubs.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * Starts the stand-ins for each test and points the app at them; background tasks run at once and hand their
 * results on at the next idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInSetup {

	static final String EMAIL = "ada@vellerex.test";
	static final String PASSWORD = "Ledger#2026";

	/**
	 * Each test gets its own folder, so uploads and drive files never carry over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	StandInServer server;

	@Before
	public void startStandIn() throws IOException {
		server = new StandInServer(new File(folder.getRoot(), "uploads"), new File(folder.getRoot(), "drive"))
				.pointAppAtIt();
		// Background work runs inline, but results are still posted to the main looper, so idle()
		// is needed to deliver them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Every click idles, so results of any request it started arrive before the test checks
		// anything.
		idle();
	}

	static <T extends Activity> T next(Activity activity, Class<T> type) {
		// Builds the activity the previous one started; throws if it started none.
		return Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	/** Signs in from the landing screen, as a user does, and opens the main screen that sign-in starts. */
	static MainActivity signIn() {
		SignInActivity signIn = openSignIn();
		type(signIn, R.id.sign_in_edittext_email, EMAIL);
		type(signIn, R.id.sign_in_edittext_password, PASSWORD);
		click(signIn, R.id.sign_in_button_sign_in);
		MainActivity main = next(signIn, MainActivity.class);
		// Lets the Dashboard request started by MainActivity finish before the test looks at the
		// list.
		idle();
		return main;
	}

	static SignInActivity openSignIn() {
		LandingActivity landing = Robolectric.setupActivity(LandingActivity.class);
		click(landing, R.id.landing_button_sign_in);
		return next(landing, SignInActivity.class);
	}
}
