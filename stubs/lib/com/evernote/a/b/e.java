/*
 * Stand-in for Evernote's resource (not on Maven Central): a file of a note, with its guid, MIME type (from the
 * name), file name and, when asked for, its bytes.
 */
package com.evernote.a.b;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;

public class e {

	private final String guid;
	private final String mime;
	private final Attributes attributes;
	private final Data data;

	public e(String guid, File file, boolean withData) throws IOException {
		this.guid = guid;
		String type = URLConnection.guessContentTypeFromName(file.getName());
		mime = type != null ? type : "application/octet-stream";
		attributes = new Attributes(file.getName());
		data = new Data(withData ? Files.readAllBytes(file.toPath()) : null);
	}

	public String a() {
		return guid;
	}

	public Data b() {
		return data;
	}

	public String c() {
		return mime;
	}

	public Attributes d() {
		return attributes;
	}

	/** A resource's bytes. */
	public static class Data {
		private final byte[] body;

		Data(byte[] body) {
			this.body = body;
		}

		public byte[] a() {
			return body;
		}
	}

	/** A resource's attributes: its file name. */
	public static class Attributes {
		private final String fileName;

		Attributes(String fileName) {
			this.fileName = fileName;
		}

		public String a() {
			return fileName;
		}
	}
}
