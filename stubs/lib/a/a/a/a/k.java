/*
 * Stand-in for the file dialog library's listener (not on Maven Central): told which file the user picked.
 */
package a.a.a.a;

import android.app.Dialog;

import java.io.File;

public interface k {

	void onFileSelected(Dialog source, File file);

	void onFileSelected(Dialog source, File folder, String name);
}
