/*
 * Stand-in for the file dialog library (not on Maven Central): lists the folders and files of a folder, starting at
 * external storage. A folder opens; a file whose name matches the filter goes to the listener. Files that don't match
 * are hidden when "only selectable" is on.
 */
package a.a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class j extends Dialog implements AdapterView.OnItemClickListener {

	private final ListView listView;
	private String filter = ".*";
	private boolean onlySelectable;
	private k listener;
	private File folder;
	private final List<File> entries = new ArrayList<File>();

	public j(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		open(Environment.getExternalStorageDirectory());
	}

	/** Sets the pattern that selectable file names match. */
	public void b(String filter) {
		this.filter = filter;
		open(folder);
	}

	/** Hides the files that can't be selected. */
	public void a(boolean onlySelectable) {
		this.onlySelectable = onlySelectable;
		open(folder);
	}

	public void a(k listener) {
		this.listener = listener;
	}

	private void open(File folder) {
		this.folder = folder;
		entries.clear();
		List<String> names = new ArrayList<String>();
		if (folder.getParentFile() != null) {
			entries.add(folder.getParentFile());
			names.add("..");
		}
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory() || !onlySelectable || file.getName().matches(filter)) {
					entries.add(file);
					names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
				}
			}
		}
		setTitle(folder.getPath());
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = entries.get(position);
		if (file.isDirectory()) {
			open(file);
		} else if (file.getName().matches(filter) && listener != null) {
			listener.onFileSelected(this, file);
		}
	}
}
