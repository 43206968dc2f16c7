/*
 * Checks the Upload Bills section for each source in its grid: camera, local files, Dropbox,
 * Google Drive and Evernote. Every test signs in, opens the section from the side menu, taps a
 * grid item, answers the started activity or the dialog, confirms, and then reads the uploaded
 * bytes back from the server's uploads folder for company 10. Source files are written first,
 * either to the device's storage directories or to the server's drive folder under the temporary
 * root. Spaces in a name become underscores in the uploaded name, and files other than images and
 * PDFs are left out of lists or refused.
 */
package com.vellerex.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class UploadBillsTest extends StandInSetup {

	/**
	 * Positions of the sources in the upload grid, passed to tap.
	 */
	private static final int DROPBOX = 0, DRIVE = 1, CAMERA = 2, FILE = 3, EVERNOTE = 4;

	private MainActivity openUploadBills() {
		MainActivity main = signIn();
		((ListView) main.findViewById(R.id.main_listview_side_menu)).performItemClick(null, 1, 0);
		idle();
		return main;
	}

	/**
	 * Clicks a grid item and idles, so any dialog or started activity is recorded before the test
	 * reads it.
	 */
	private static void tap(MainActivity main, int item) {
		((GridView) main.findViewById(R.id.uploadBillsGrid)).performItemClick(null, item, 0);
		idle();
	}

	/**
	 * Delivers an OK result with the given data for the given request, then idles so the work that
	 * follows finishes.
	 */
	private static void answer(MainActivity main, Intent request, Intent result) {
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
		idle();
	}

	/**
	 * Each step opens a new alert dialog, so the latest one is the one to act on.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void chooseItem(int index) {
		shadowOf(dialog()).clickOnItem(index);
		idle();
	}

	private static void yes() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Makes the parent folders first so nested paths such as a note's folder work, and returns the
	 * written bytes for comparison later.
	 */
	private static byte[] write(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		return content.getBytes("UTF-8");
	}

	/**
	 * The success message is checked first; the bytes must then sit in company 10's folder under
	 * the name as uploaded.
	 */
	private void assertUploaded(String name, byte[] bytes) throws IOException {
		assertEquals("File uploaded successfuly", shadowOf(dialog()).getMessage());
		assertArrayEquals(bytes, Files.readAllBytes(new File(folder.getRoot(), "uploads/10/" + name).toPath()));
	}

	private static List<String> labels(ListAdapter adapter) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.add(adapter.getItem(i).toString());
		}
		return labels;
	}

	/** The device's media store, which the platform asks to index a camera intent's photo file, under its path. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void cameraPhotoIsPreviewedAndUploaded() throws Exception {
		MainActivity main = openUploadBills();
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
		// Registers an activity that answers the image-capture intent, so the section finds a
		// handler for it.
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, filter);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
		// Registers MediaScanner under the media store authority, so calls to that authority reach
		// it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

		tap(main, CAMERA);
		Intent capture = shadowOf(main).getNextStartedActivity();
		// The photo path comes from the capture intent's output extra; the test writes image bytes
		// there itself, as a camera would.
		File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		byte[] bytes = Files.readAllBytes(Paths.get("src/main/res/drawable/dropbox_icon.png"));
		Files.write(photo.toPath(), bytes);
		// The result intent carries nothing, because the photo already sits at the output path.
		answer(main, capture, new Intent());
		assertEquals("Send this image?", shadowOf(dialog()).getTitle());
		yes();
		assertUploaded(photo.getName(), bytes);
	}

	@Test
	public void fileDialogHidesOtherTypesAndUploadsThePickedFile() throws IOException {
		File bills = new File(Environment.getExternalStorageDirectory(), "Bills");
		// The PDF and the text file share a folder, so the listing shows whether other types are
		// hidden.
		byte[] bytes = write(new File(bills, "my bill.pdf"), "%PDF-1.4 bill");
		write(new File(bills, "notes.txt"), "not a bill");
		MainActivity main = openUploadBills();

		tap(main, FILE);
		Dialog fileDialog = ShadowDialog.getLatestDialog();
		// The file dialog's content is a single list, the first child of its content frame.
		ListView list = (ListView) ((ViewGroup) fileDialog.findViewById(android.R.id.content)).getChildAt(0);
		// Folders are labelled with a trailing slash; opening Bills gives the parent entry first
		// and then only the PDF.
		list.performItemClick(null, labels(list.getAdapter()).indexOf("Bills/"), 0);
		assertEquals("[.., my bill.pdf]", labels(list.getAdapter()).toString());
		// Position 1 is the PDF, just after the parent entry.
		list.performItemClick(null, 1, 0);
		yes();
		assertUploaded("my_bill.pdf", bytes);
	}

	@Test
	public void dropboxFileIsCheckedAndUploaded() throws IOException {
		MainActivity main = openUploadBills();
		tap(main, DROPBOX);
		// Tapping Dropbox starts an activity whose answer carries a file URI to the chosen copy.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		File copy = new File(folder.getRoot(), "Receipt 7.PNG");
		byte[] bytes = write(copy, "png bytes");
		answer(main, chooser, new Intent().setData(Uri.fromFile(copy)));
		yes();
		// The upper-case extension is accepted and kept; only the space changes.
		assertUploaded("Receipt_7.PNG", bytes);
	}

	@Test
	public void dropboxRefusesOtherTypes() throws IOException {
		MainActivity main = openUploadBills();
		// A name with another extension and a name with none are both refused with the same
		// message.
		for (String name : new String[] { "notes.txt", "README" }) {
			tap(main, DROPBOX);
			File copy = new File(folder.getRoot(), name);
			write(copy, "text");
			answer(main, shadowOf(main).getNextStartedActivity(), new Intent().setData(Uri.fromFile(copy)));
			assertEquals(name, "You can only upload images and pdf's", shadowOf(dialog()).getMessage());
		}
	}

	private Intent pickGoogleAccount(MainActivity main) {
		// Adds a Google account to the device so the picker has one; the returned intent carries
		// its name under KEY_ACCOUNT_NAME.
		shadowOf(AccountManager.get(main)).addAccount(new Account("ada@example.com", "com.google"));
		tap(main, DRIVE);
		return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ada@example.com");
	}

	@Test
	public void driveListsAllPagesOfBillsAndUploadsThePickedOne() throws IOException {
		File drive = new File(folder.getRoot(), "drive");
		// Only the top-level PDF and images are listed: the text file and the file under trash are
		// left out.
		write(new File(drive, "a.pdf"), "a");
		write(new File(drive, "b.png"), "b");
		write(new File(drive, "c.txt"), "c");
		byte[] bytes = write(new File(drive, "d d.jpg"), "jpeg bytes");
		write(new File(drive, "trash/e.pdf"), "e");
		MainActivity main = openUploadBills();

		Intent account = pickGoogleAccount(main);
		answer(main, shadowOf(main).getNextStartedActivity(), account);
		assertEquals("[a.pdf, b.png, d d.jpg]", labels(dialog().getListView().getAdapter()).toString());
		// Index 2 is the JPEG whose name has a space.
		chooseItem(2);
		yes();
		assertUploaded("d_d.jpg", bytes);
	}

	@Test
	public void driveDownloadThatFailsShowsAnErrorAndUploadsNothing() throws IOException {
		File bill = new File(folder.getRoot(), "drive/a.pdf");
		write(bill, "a");
		MainActivity main = openUploadBills();
		Intent account = pickGoogleAccount(main);
		answer(main, shadowOf(main).getNextStartedActivity(), account);
		chooseItem(0);
		// Deleting the file after it is chosen but before confirming makes the download fail, so
		// the general error appears and no folder for company 10 is made.
		bill.delete();
		yes();
		assertEquals("An error has occurred", shadowOf(dialog()).getMessage());
		assertFalse(new File(folder.getRoot(), "uploads/10").exists());
	}

	@Test
	public void driveWithoutBillsSaysNoFilesFound() {
		MainActivity main = openUploadBills();
		Intent account = pickGoogleAccount(main);
		answer(main, shadowOf(main).getNextStartedActivity(), account);
		// With an empty drive folder the section shows a toast instead of a list.
		assertEquals("No files found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void evernoteSignsInListsNotesAndUploadsAResource() throws IOException {
		// Each folder under Evernote appears as a note, and its image and PDF files as the note's
		// items; text files are left out.
		File evernote = new File(Environment.getExternalStorageDirectory(), "Evernote");
		byte[] bytes = write(new File(evernote, "Trip/taxi receipt.pdf"), "%PDF taxi");
		write(new File(evernote, "Trip/hotel.jpg"), "jpeg");
		write(new File(evernote, "Trip/itinerary.txt"), "plan");
		write(new File(evernote, "Groceries/list.txt"), "milk");
		MainActivity main = openUploadBills();

		// The first tap starts a sign-in for a result, which the test answers with an empty
		// intent.
		tap(main, EVERNOTE);
		{
			org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(14390, signIn.requestCode);
			answer(main, signIn.intent, new Intent());
		}
		assertArrayEquals(new CharSequence[] { "Groceries", "Trip" }, shadowOf(dialog()).getItems());
		// Index 1 opens the Trip note.
		chooseItem(1);
		assertArrayEquals(new CharSequence[] { "hotel.jpg", "taxi receipt.pdf" }, shadowOf(dialog()).getItems());
		chooseItem(1);
		yes();
		assertUploaded("taxi_receipt.pdf", bytes);

		// The second tap goes straight to the notes list with no new sign-in; Groceries holds only
		// a text file, so it has no files to offer.
		tap(main, EVERNOTE);
		chooseItem(0);
		assertEquals("No files found in this note", shadowOf(dialog()).getMessage());
	}
}
