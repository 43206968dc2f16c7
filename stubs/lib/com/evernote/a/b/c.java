/*
 * Stand-in for Evernote's note (not on Maven Central): a folder, titled with its name; its files are the resources.
 */
package com.evernote.a.b;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class c {

	private final String title;
	private final List<e> resources = new ArrayList<e>();

	public c(File folder) {
		title = folder.getName();
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				try {
					resources.add(new e(title + "/" + file.getName(), file, false));
				} catch (IOException ignored) {
					// only reading data can fail
				}
			}
		}
	}

	public String a() {
		return title;
	}

	public List<e> b() {
		return resources;
	}
}
