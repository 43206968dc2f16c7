/*
 * Stand-in for the Evernote SDK's client factory (not on Maven Central): the note store of a signed-in session.
 */
package com.evernote.client.android;

import com.evernote.b.b.b_2;

import java.io.File;

public class ClientFactory {

	private final q session;
	private final File root;

	ClientFactory(q session, File root) {
		this.session = session;
		this.root = root;
	}

	public NoteStoreClient a() throws b_2 {
		if (!session.e()) {
			throw new b_2("Not signed in");
		}
		return new NoteStoreClient(root);
	}
}
