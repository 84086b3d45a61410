package photo.frame.media.collagephoto.hotnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

/**
 * Media-scans the newest file in the save folder and opens it in a viewer. Shows a toast when
 * the folder is empty or missing.
 */
public class sdActivity extends Activity {
	String SCAN_PATH;
	File[] allFiles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File folder = new File(Environment.getExternalStorageDirectory()
				.getPath() + Spl.DefaultFolderName);
		allFiles = folder.listFiles();			
		Log.d("sdActivity", "" + folder.getPath());
		if (allFiles == null || allFiles.length == 0) {
			Toast.makeText(getApplicationContext(), "ch\u01b0a c\u00f3 \u1ea3nh n\u00e0o!",
					Toast.LENGTH_SHORT).show();
		} else {
			// File.listFiles gives no guaranteed order. Saved files are named Photo_<millis>.png,
			// so in name order the last entry is the newest file.
			Arrays.sort(allFiles);
			new SingleMediaScanner(getApplicationContext(), allFiles[allFiles.length - 1]);
			finish();
		}

	}

	public class SingleMediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		/**
		 * The scanned content URI feeds an ACTION_VIEW intent. The connection is closed after the
		 * viewer starts.
		 */
		public void onScanCompleted(String path, Uri uri) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			startActivity(intent);
			mMs.disconnect();
		}
	}
}
