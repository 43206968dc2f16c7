/*
 * Lets the user pick a bill from Dropbox, Google Drive, the camera, local storage or Evernote, and
 * uploads it to the server. A tap on a grid item maps its position to an Action, and onButtonClick
 * starts that source's flow. Most flows return through onActivityResult, which routes on the
 * request code. Each flow ends in sendFile(byte[], String), which Base64-encodes the bytes and
 * posts them with the current company's id. Drive work runs in DriveTask on a background thread
 * and reads the account, URL and file name that the fragment stored earlier in its fields.
 */
package com.vellerex.app;

import a.a.a.a.j;
import a.a.a.a.k;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.a.a.a.h;
import com.a.a.a.i;
import com.vellerex.app.adapters.UploadBillItem;
import com.vellerex.app.adapters.UploadBillsItemsAdapter;
import com.vellerex.app.managers.DataManager;
import com.vellerex.app.requestObjects.PostFile;
import com.vellerex.app.serverCommunication.RequestType;
import com.vellerex.app.serverCommunication.ServerCommunication;
import com.vellerex.app.serverCommunication.ServerMethod;
import com.vellerex.app.serverCommunication.ServerResponse;
import com.vellerex.app.serverCommunication.ServerResponseNotifier;
import com.evernote.a.a.a_2;
import com.evernote.a.b.c;
import com.evernote.a.b.e;
import com.evernote.b.b.b_2;
import com.evernote.client.android.q;
import com.evernote.client.android.r;
import com.evernote.client.android.t;
import com.google.android.gms.common.AccountPicker;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the Upload Bills view
 */
public class UploadBillsFragment extends BaseFragment implements ServerResponseNotifier
{
	/**
	 * The declaration order must match the order of the grid items built in onCreateView, because
	 * asArray() is indexed by the tapped position.
	 */
	enum Action
	{
		DROPBOX(0),
		DRIVE(1),
		CAMERA(2),
		FILE(3),
		EVERNOTE(4);
		
		public int value;
		private Action(int val)
		{
			value = val;
		}
		
		public static Action[] asArray()
		{
			return new Action[]{DROPBOX,DRIVE,CAMERA,FILE,EVERNOTE};
		}
	}
	
	/**
	 * Request codes that onActivityResult uses to tell the results apart; they are checked before
	 * q.REQUEST_CODE_LOGIN, so the first matching branch handles the result.
	 */
	private static final int DBX_CHOOSER_REQUEST = 100;
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_GOOGLE_ACCOUNT = 102;
	private static final int COMPLETE_AUTHORIZATION_REQUEST_CODE = 103;
	// Your Dropbox application's Chooser API key
	private static final String DROPBOX_API_KEY = "YOUR_DROPBOX_API_KEY";

	// Your Evernote consumer key and secret
	private static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	// Choose whether you want to access the sandbox or production service of Evernote Cloud
	private static final r EVERNOTE_SERVICE = r.SANDBOX;

	/**
	 * Created with the Dropbox key on the first Dropbox tap and reused after that.
	 */
	private h mChooser;
	/**
	 * Created on the first Evernote tap and reused by listNotes and downloadResource, which both
	 * assume it is already set.
	 */
	private q mEvernoteSession;
	/**
	 * Set from the account picker result and read on the background thread by createDriveService.
	 */
	private String googleAccountName;

	/**
	 * Written by createImageFile before the camera starts, and read again by galleryAddPic,
	 * showImagePreview and the send confirmation once the photo returns.
	 */
	String mCurrentPhotoPath;
	/**
	 * Set when the user picks a Drive file and read later by DriveTask.downloadFile and
	 * onFileDownloaded, so the selection must happen before a GetFile task runs.
	 */
	String selectedGoogleDriveUrl;
	String selectedGoogleDriveFileName;

	/**
	 * createTempFile adds a unique part between the prefix and the suffix, so two photos taken in
	 * the same second still get different files.
	 */
	private File createImageFile() throws IOException
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */".jpg", /* suffix */storageDir /* directory */
		);

		// Remember the path of the photo file
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}

	/**
	 * The output URI makes the camera write the full image to the file, so a result of RESULT_OK
	 * means the photo is already at mCurrentPhotoPath.
	 */
	private void dispatchTakePictureIntent()
	{
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null)
		{
			// Create the File where the photo should go
			File photoFile = null;
			try
			{
				photoFile = createImageFile();
			} catch (IOException ex)
			{
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			// Continue only if the File was successfully created
			if (photoFile != null)
			{
				// No camera activity, or a file that could not be created, means nothing starts
				// and the user gets no feedback.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	/**
	 * Shows progress, then asks the session for guid with four true flags. Both the async failure
	 * callback and the synchronous b_2 catch hide the progress again. Success hands result.b().a()
	 * to sendFile under the name the user confirmed.
	 */
	final void downloadResource(String guid, final String name)
	{
		showProgressDialog();
		try
		{
			mEvernoteSession.c().a().a(guid, true, true, true, true, new t<e>()
			{
				@Override
				public void onException(Exception exception)
				{
					hideProgressDialog();
					exception.printStackTrace();
				}

				@Override
				public void onSuccess(e result)
				{
					hideProgressDialog();
					sendFile(result.b().a(), name);
				}
			}

			);
		} catch (b_2 e)
		{
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Broadcasts a scan request for the saved photo's file URI.
	 */
	private void galleryAddPic()
	{
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * Passes a new a_2 with 0 and 100 to the session, and on success hands result.a() to
	 * showNotes. Progress is hidden on every outcome.
	 */
	private void listNotes()
	{
		showProgressDialog();
		try
		{
			mEvernoteSession.c().a().a(new a_2(), 0, 100, new t<com.evernote.a.a.b_2>()
			{
				@Override
				public void onException(Exception exception)
				{
					hideProgressDialog();
					exception.printStackTrace();
				}

				@Override
				public void onSuccess(com.evernote.a.a.b_2 result)
				{
					hideProgressDialog();
					showNotes(result.a());
				}
			}

			);
		} catch (b_2 e)
		{
			hideProgressDialog();
			e.printStackTrace();
		}
	}

	/**
	 * Built again on each DriveTask run, using the current googleAccountName with the full DRIVE
	 * scope. The system property "vellerex.drive.url" replaces the root URL when it is set;
	 * otherwise Drive's default root is used.
	 */
	final Drive createDriveService()
	{
		// Use the GoogleAccountCredential to access the selected account
		GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(getActivity(),
				Arrays.asList(DriveScopes.DRIVE));
		credential.setSelectedAccountName(googleAccountName);

		return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).setApplicationName(
				"Vellerex").setRootUrl(System.getProperty("vellerex.drive.url", Drive.DEFAULT_ROOT_URL)).build();
	}

	final void onFileDownloaded(byte[] fileData)
	{
		sendFile(fileData, selectedGoogleDriveFileName);
	}

	/**
	 * Called on the UI thread from DriveTask.onPostExecute. An empty list shows a toast; otherwise
	 * the titles are shown as a single-choice list with nothing preselected (-1).
	 */
	final void onFilesRetrieved(final List<com.google.api.services.drive.model.File> list)
	{
		if (list.size() > 0)
		{
			// show dialog to select file
			String[] filesNames = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				com.google.api.services.drive.model.File file = list.get(i);
				Log.d("", "file = " + file.getTitle());
				filesNames[i] = file.getTitle();
			}

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
					filesNames);

			new AlertDialog.Builder(getActivity()).setTitle("Select a file").setSingleChoiceItems(adapter, -1,
					new OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int position)
						{
							// Stores the choice in fields, because the GetFile task started from
							// the confirm dialog reads them instead of taking parameters.
							com.google.api.services.drive.model.File file = list.get(position);
							// only the download link is used
							selectedGoogleDriveUrl = file.getDownloadUrl();
							selectedGoogleDriveFileName = file.getTitle();
							showConfirmDialog("Send file?", "do you want to send the file " + file.getTitle() + "?",
									null, new OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											new DriveTask(UploadBillsFragment.this, UploadBillsFragment.this,
													DriveAction.GetFile).execute();
										}
									});

							// The list dialog is closed right after the confirm dialog opens, so
							// Cancel on the confirm dialog leaves the user with no list.
							dialog.dismiss();
						}
					}).setNegativeButton("Cancel", null).show();
		} else
		{
			Toast.makeText(getActivity(), "No files found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The pattern string lists each extension only in all-lowercase and all-uppercase forms.
	 */
	private void openFileChooser()
	{
		j fileDialog = new j(getActivity());
		fileDialog.b(".*jpg|.*jpeg|.*png|.*gif|.*pdf|.*JPG|.*JPEG|.*PNG|.*GIF|.*PDF");
		fileDialog.a(true);
		fileDialog.a(new k()
		{
			@Override
			public void onFileSelected(Dialog source, final File file)
			{
				source.hide();
				showConfirmDialog("Send file?", "do you want to send the file " + file.getName() + "?", null,
						new OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								sendFile(file, file.getName());
							}
						});
			}

			@Override
			public void onFileSelected(Dialog source, File folder, String name)
			{
			}
		});

		fileDialog.show();
	}

	/**
	 * Reads the whole file into memory in one array. The int cast is checked so that files at or
	 * above 2 GB fail: for example, 3,000,000,000 bytes casts to -1,294,967,296, which differs
	 * from the long value and throws.
	 */
	private byte[] readFile(File file) throws IOException
	{
		RandomAccessFile f = new RandomAccessFile(file, "r");
		try
		{
			long longlength = f.length();
			int length = (int) longlength;
			if (length != longlength)
				throw new IOException("File size >= 2 GB");
			byte[] data = new byte[length];
			f.readFully(data);
			return data;
		} finally
		{
			f.close();
		}
	}

	/**
	 * A read failure is only logged; no progress dialog has been shown yet, so none needs hiding.
	 */
	private void sendFile(File file, String name)
	{
		try
		{
			sendFile(readFile(file), name);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Spaces in the name become underscores, so "my bill.pdf" is sent as "my_bill.pdf". The
	 * progress dialog shown here is hidden in onServerRequestFinished.
	 */
	private void sendFile(byte[] fileData, String name)
	{
		// Encode the file data as Base64 for the request.
		String encodedFileData = Base64.encodeBase64String(fileData);

		PostFile fileToSend = new PostFile(name.replace(" ", "_"), encodedFileData, DataManager.getInstance()
				.getCurrentCompany().getId());

		String uploadData = fileToSend.getJSON();

		showProgressDialog();
		// Send the bill to the server using an async task
		new ServerCommunication(getActivity(), this, ServerMethod.UPLOAD_FILE, null, RequestType.POST, uploadData)
				.execute();
	}

	/**
	 * Only Yes runs the listener; No just closes the dialog.
	 */
	final void showConfirmDialog(String title, String message, View content, OnClickListener listener)
	{
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setView(content).setPositiveButton(
				"Yes", listener).setNegativeButton("No", null).show();
	}

	/**
	 * Decodes a scaled-down copy of the photo for a 300x300 preview. The first pass reads only the
	 * dimensions. For a 3264x2448 photo the factors are 3264/300=10 and 2448/300=8, so
	 * inSampleSize is 8 (the decoder rounds down to a power of two), and the bitmap is about
	 * 408x306. A photo smaller than 300 gives 0, which the decoder treats as 1.
	 */
	private void showImagePreview()
	{
		ImageView preview = new ImageView(getActivity());
		preview.setLayoutParams(new LayoutParams(300, 300));
		int targetW = preview.getLayoutParams().width;
		int targetH = preview.getLayoutParams().height;

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		// Decode the image file into a Bitmap sized to fill the view
		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		preview.setImageBitmap(bitmap);

		showConfirmDialog("Send this image?", null, preview, new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				File file = new File(mCurrentPhotoPath);
				sendFile(file, file.getName());
			}
		});
	}

	private void showListDialog(String title, String[] items, OnClickListener listener)
	{
		new AlertDialog.Builder(getActivity()).setTitle(title).setItems(items, listener).setNegativeButton("Cancel",
				null).show();
	}

	private void showMessage(String message)
	{
		new AlertDialog.Builder(getActivity()).setMessage(message).setNegativeButton("OK", null).show();
	}

	/**
	 * The dialog positions line up with the list indexes, so the tapped index selects the matching
	 * note.
	 */
	final void showNotes(final List<c> list)
	{
		String[] notes = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			notes[i] = list.get(i).a();
		}

		showListDialog("Select a Note:", notes, new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				showResources(list.get(which));
			}
		});
	}

	/**
	 * Keeps only entries whose c() contains "pdf" or "image" and whose d().a() is non-empty. A
	 * note whose b() is null ends up with no entries and shows the message. names is parallel to
	 * list, so one index picks both the label and the guid passed to downloadResource.
	 */
	final void showResources(c note)
	{
		final List<e> list = new ArrayList<e>();
		if (note.b() != null)
		{
			for (int i = 0; i < note.b().size(); i++)
			{
				e resource = note.b().get(i);
				if ((resource.c().contains("pdf") || resource.c().contains("image"))
						&& resource.d().a() != null && !resource.d().a().isEmpty())
				{
					list.add(resource);
				}
			}
		}

		if (list.size() > 0)
		{
			final String[] names = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
			{
				names[i] = list.get(i).d().a();
			}

			showListDialog("Select a File:", names, new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, final int which)
				{
					showConfirmDialog("Send file?", "do you want to send the file " + names[which] + "?", null,
							new OnClickListener()
							{
								@Override
								public void onClick(DialogInterface confirmDialog, int button)
								{
									downloadResource(list.get(which).a(), names[which]);
								}
							});
				}
			});
		} else
		{
			showMessage("No files found in this note");
		}
	}

	/**
	 * Takes everything from the last dot on, compared without case, so "bill.final.PDF" gives
	 * ".PDF" and is accepted, while "scan" gives "" and is rejected. The upload reads the local
	 * file at the URI's path.
	 */
	private void validateDropBoxFile(final Uri uri)
	{
		final String fileName = uri.getLastPathSegment();
		// a file name without an extension is treated like an unsupported type
		int dotIndex = fileName.lastIndexOf(".");
		String extension = dotIndex >= 0 ? fileName.substring(dotIndex) : "";

		if (!(extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".png")
				|| extension.equalsIgnoreCase(".gif") || extension.equalsIgnoreCase(".pdf")))
		{
			showMessage("You can only upload images and pdf's");
		} else
		{
			showConfirmDialog("Send file?", "do you want to send the file " + fileName + "?", null,
					new OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							sendFile(new File(uri.getPath()), fileName);
						}
					});
		}
	}

	/**
	 * Results other than RESULT_OK go to super. RESULT_OK results whose request code matches no
	 * branch are dropped.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == DBX_CHOOSER_REQUEST)
			{
				validateDropBoxFile(new i(data).a());
			} else if (requestCode == REQUEST_TAKE_PHOTO)
			{
				galleryAddPic();
				showImagePreview();
			} else if (requestCode == REQUEST_GOOGLE_ACCOUNT)
			{
				// The account name must be stored before the task starts, because
				// createDriveService reads it in the background.
				googleAccountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				new DriveTask(UploadBillsFragment.this, UploadBillsFragment.this, DriveAction.GetFilesList).execute();
			} else if (requestCode == COMPLETE_AUTHORIZATION_REQUEST_CODE)
			{
				// Runs again after the user grants the access that retrieveAllFiles asked for; it
				// reuses the stored account name.
				new DriveTask(UploadBillsFragment.this, UploadBillsFragment.this, DriveAction.GetFilesList).execute();
			} else if (requestCode == q.REQUEST_CODE_LOGIN)
			{
				// Evernote authentication finished
				listNotes();
			}
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Assumes the host is a MainActivity; any other activity throws a ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		((MainActivity) activity).onSectionAttached(getString(R.string.title_section3));
	}

	/**
	 * Each case starts one source flow. Dropbox, Drive, camera and Evernote login finish in
	 * onActivityResult, while the file chooser and an Evernote session where e() is true continue
	 * right away.
	 */
	public void onButtonClick(Action action)
	{
		switch (action)
		{
		case DROPBOX:
			if (mChooser == null)
			{
				mChooser = new h(DROPBOX_API_KEY);
			}
			mChooser.a(com.a.a.a.j.FILE_CONTENT).a(this, DBX_CHOOSER_REQUEST
			);
			break;
		case DRIVE:
			// The picker is limited to the "com.google" account type, and the result returns under
			// REQUEST_GOOGLE_ACCOUNT.
			startActivityForResult(AccountPicker.newChooseAccountIntent(null, null, new String[]
			{ "com.google" }, false, null, null, null, null), REQUEST_GOOGLE_ACCOUNT
			);
			break;
		case CAMERA:
			dispatchTakePictureIntent();
			break;
		case FILE:
			openFileChooser();
			break;
		case EVERNOTE:
			if (mEvernoteSession == null)
			{
				 mEvernoteSession = q.a(
				 getActivity(), CONSUMER_KEY, CONSUMER_SECRET ,EVERNOTE_SERVICE, true);				
			}

			// When e() is false, a(activity) is called, and the notes are listed later when
			// onActivityResult gets q.REQUEST_CODE_LOGIN with RESULT_OK.
			if (mEvernoteSession.e())
			{
				listNotes();
			} else
			{
				mEvernoteSession.a( getActivity());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.upload_bills_layout, container, false);

		// These five items must stay in the same order as Action.asArray(), because the click
		// handler maps position to Action by index.
		ArrayList<UploadBillItem> billItems = new ArrayList<UploadBillItem>();
		billItems.add(new UploadBillItem("Dropbox", R.drawable.dropbox_icon));
		billItems.add(new UploadBillItem("Drive", R.drawable.drive_icon));
		billItems.add(new UploadBillItem("Camera", R.drawable.ic_menu_camera2));
		billItems.add(new UploadBillItem("File", R.drawable.ic_menu_file));
		billItems.add(new UploadBillItem("Evernote", R.drawable.evernote_icon));

		UploadBillsItemsAdapter adapter = new UploadBillsItemsAdapter(getActivity(), billItems);

		GridView uploadBillsGrid = (GridView) result.findViewById(R.id.uploadBillsGrid);
		uploadBillsGrid.setAdapter(adapter);

		// set the actions for the button clicks
		uploadBillsGrid.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				onButtonClick(Action.asArray()[position]);
			}
		});

		return result;
	}

	/**
	 * An unsuccessful response only hides the progress dialog and shows no message.
	 */
	@Override
	public void onServerRequestFinished(ServerResponse response)
	{
		hideProgressDialog();
		if (response.isSuccessfuly())
		{
			showMessage("File uploaded successfuly");
		}
	}

	/**
	 * Async task to run drive actions on background
	 */
	static class DriveTask extends AsyncTask<Void, Void, Object>
	{
		/**
		 * Every caller shown passes the same fragment as both the instance and the listener.
		 * fragment is used for Drive access and request state, and listener for the UI callbacks.
		 */
		final UploadBillsFragment fragment;
		UploadBillsFragment listener;
		DriveAction action;

		public DriveTask(UploadBillsFragment instance, UploadBillsFragment listener, DriveAction action)
		{
			fragment = instance;
			this.listener = listener;
			this.action = action;
		}

		/**
		 * Returns null when no URL was selected or the request fails, which onPostExecute turns
		 * into an error message. The body is copied in 16 KB chunks until read returns -1.
		 */
		private byte[] downloadFile(Drive service)
		{
			byte[] result = null;
			if (fragment.selectedGoogleDriveUrl != null && fragment.selectedGoogleDriveUrl.length() > 0)
			{
				try
				{
					InputStream stream = service.getRequestFactory()
							.buildGetRequest(new GenericUrl(fragment.selectedGoogleDriveUrl)).execute().getContent();

					// convert the stream to an array of bytes
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buf = new byte[16384];
					try
					{
						while (true)
						{
							int len = stream.read(buf, 0, buf.length);
							if (len == -1)
							{
								break;
							}
							output.write(buf, 0, len);
						}
						output.flush();
					} finally
					{
						stream.close();
					}

					// If reading stops early with an error, the outer catch takes it and null is
					// returned.
					result = output.toByteArray();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			return result;
		}

		/**
		 * The query skips trashed files and keeps only PNG, JPG, JPEG, GIF and PDF types. Pages
		 * are followed until the next-page token is null or empty.
		 */
		private List<com.google.api.services.drive.model.File> retrieveAllFiles(Drive service) throws IOException
		{
			List<com.google.api.services.drive.model.File> result = new ArrayList<com.google.api.services.drive.model.File>();
			Drive.Files.List request = service.files().list();
			request
					.setQ("trashed=false and (mimeType='image/png' or mimeType='image/jpg' or mimeType='image/jpeg' or mimeType='image/gif' or mimeType='application/pdf')");

			do
			{
				try
				{
					FileList files = request.execute();

					result.addAll(files.getItems());
					request.setPageToken(files.getNextPageToken());
				} catch (UserRecoverableAuthIOException e)
				{
					// Starts the consent screen from the background thread and clears the token to
					// end the loop. The files gathered so far, possibly none, are returned, and
					// the listing runs again under COMPLETE_AUTHORIZATION_REQUEST_CODE after
					// consent.
					fragment.startActivityForResult(e.getIntent(), COMPLETE_AUTHORIZATION_REQUEST_CODE);
					request.setPageToken(null);
				} catch (IOException e)
				{
					System.out.println("An error occurred: " + e);
					// Rethrown so that doInBackground catches it and returns null.
					throw e;
				}
			} while (request.getPageToken() != null && request.getPageToken().length() > 0);
			return result;
		}

		@Override
		protected Object doInBackground(Void... params)
		{
			Drive service = fragment.createDriveService();

			Object res = null;
			try
			{
				if (action == DriveAction.GetFilesList)
					res = retrieveAllFiles(service);
				else
					res = downloadFile(service);
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// On failure the result is null, and onPostExecute shows an error in its place.
			return res;
		}

		/**
		 * Runs on the UI thread. The cast depends on action: GetFilesList yields a List, and
		 * GetFile yields a byte array.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			listener.hideProgressDialog();
			if (result == null)
			{
				listener.showMessage("An error has occurred");
			} else if (action == DriveAction.GetFilesList)
			{
				listener.onFilesRetrieved((List<com.google.api.services.drive.model.File>) result);
			} else
			{
				listener.onFileDownloaded((byte[]) result);
			}
		}

		@Override
		protected void onPreExecute()
		{
			listener.showProgressDialog();
		}
	}

	enum DriveAction
	{
		GetFilesList,
		GetFile;
	}
}
