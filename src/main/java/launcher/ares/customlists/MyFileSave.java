/*
 * Static helpers that write and read small text files under the app's cache directory, showing
 * what is read in a toast. saveFile writes the given string to ahlcolor/ahlcolor.txt, but only
 * when external storage is mounted writable. readFile reads MyFileStorage/SampleFile.txt, a
 * different path.
 */
package launcher.ares.customlists;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyFileSave {

	/* Checks if external storage is available for read and write */
	private static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	/* Checks if external storage is mounted read-only */
	private static boolean isExternalStorageReadOnly() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/* Reads a file from the app's cache dir and shows its content in a toast */
	public static void readFile(final Context context) {
		File fileDir = new File(context.getCacheDir() + "/MyFileStorage");
		File myFile = new File(fileDir, "SampleFile.txt");
		StringBuilder text = new StringBuilder();

		try {
			FileInputStream fIn = new FileInputStream(myFile);
			DataInputStream myInput = new DataInputStream(fIn);
			BufferedReader myReader = new BufferedReader(new InputStreamReader(
					myInput));
			String aDataRow = "";

			// Lines are joined without their line breaks, so a file with the lines "ab" and "cd"
			// shows as "abcd".
			while ((aDataRow = myReader.readLine()) != null) {
				text.append(aDataRow);
			}
			myInput.close();
		} catch (IOException e) {
			// On a missing file or read error, the trace is printed and the toast still shows
			// whatever text was gathered, possibly none.
			e.printStackTrace();
		}

		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/* Saves a file to the app's cache dir */
	public static void saveFile(final Context context, final String toSave) {
		// When this check fails, nothing is written and no error reaches the caller.
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
		} else {
			File fileDir = new File(context.getCacheDir() + "/ahlcolor");
			if (!fileDir.exists()) {
				// mkdir creates only this one directory level inside the cache directory.
				fileDir.mkdir();
			}
			File myFile = new File(context.getCacheDir() + "/ahlcolor", "ahlcolor.txt");
			try {
				FileOutputStream out = new FileOutputStream(myFile);
				// getBytes uses the platform default charset, which is UTF-8 on Android.
				out.write(toSave.getBytes());
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
