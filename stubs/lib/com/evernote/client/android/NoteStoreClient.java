/*
 * Stand-in for the Evernote SDK's note store (not on Maven Central): a note is a folder under the root, titled with
 * the folder's name; its files are the note's resources, fetched by guid (the note's folder and the file's name).
 */
package com.evernote.client.android;

import com.evernote.a.a.a_2;
import com.evernote.a.a.b_2;
import com.evernote.a.b.c;
import com.evernote.a.b.e;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoteStoreClient {

	private final File root;

	NoteStoreClient(File root) {
		this.root = root;
	}

	/** Finds up to maxNotes notes, starting at offset. */
	public void a(a_2 filter, int offset, int maxNotes, t<b_2> callback) {
		File[] folders = root.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		List<c> notes = new ArrayList<c>();
		if (folders != null) {
			Arrays.sort(folders);
			for (int i = offset; i < Math.min(offset + maxNotes, folders.length); i++) {
				notes.add(new c(folders[i]));
			}
		}
		callback.onSuccess(new b_2(notes));
	}

	/** Fetches a resource by its guid. */
	public void a(String guid, boolean withData, boolean withRecognition, boolean withAttributes,
			boolean withAlternateData, t<e> callback) {
		try {
			// Attributes are filled even when withAttributes is false. Evernote leaves them out
			// then.
			callback.onSuccess(new e(guid, new File(root, guid), withData));
		} catch (IOException exception) {
			callback.onException(exception);
		}
	}
}
