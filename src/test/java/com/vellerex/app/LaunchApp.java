package com.vellerex.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellerex.stubs.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app: the web-service stand-in, the app pointed at it, and LandingActivity under Robolectric, printing
 * what the screen shows. Run by the README's start command; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		// The temporary folder holds the uploads and drive directories and is not removed after
		// the run.
		File folder = Files.createTempDirectory("vellerex").toFile();
		StandInServer server = new StandInServer(new File(folder, "uploads"), new File(folder, "drive")).pointAppAtIt();
		LandingActivity activity = Robolectric.setupActivity(LandingActivity.class);
		System.out.println("Web service stand-in: " + System.getProperty("vellerex.server.url"));
		System.out.println("Screen: " + activity.getTitle());
		// Only text-bearing views under the content root are printed, which includes buttons and
		// edit fields.
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content));
		server.stop();
	}

	/**
	 * Walks view groups depth-first; leaves that are not TextViews print nothing.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
