package photo.frame.media.collagephoto.hotnew;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media provider, as far as the tests need it: image rows that each hold a file path,
 * added by the test, by an insert or by a scan;
 * a deleted row holds null.
 */
public class MediaProvider extends ContentProvider {
	final List<String> rows = new ArrayList<>();
	/** The file that an inserted row stands for; null refuses the insert. */
	String insertPath;

	Uri add(String path) {
		rows.add(path);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() - 1);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { rows.get((int) ContentUris.parseId(uri)) });
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return insertPath == null ? null : add(insertPath);
	}

	/** MediaStore.scanFile's call: the scanned file becomes a row, whose URI is answered. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		rows.set((int) ContentUris.parseId(uri), null);
		return 1;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
