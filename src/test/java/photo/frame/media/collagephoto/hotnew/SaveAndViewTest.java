/*
 * Robolectric tests of saving the editor's collage and of the screen that reopens the latest saved
 * picture. save taps Save and answers Yes. It then polls until the folder under external storage
 * holds the expected number of files, the done toast has shown and the progress dialog is closed.
 * One test checks that No writes nothing and that each save adds a Photo_<digits>.png the size of
 * the root view, with a scan broadcast for it. The other checks that sdActivity toasts on an empty
 * folder and otherwise views the newer file through its media row.
 */
package photo.frame.media.collagephoto.hotnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveAndViewTest {
	@After
	public void close() {
		ImageLoader.getInstance().destroy();
	}

	static File[] savedFiles() {
		// listFiles returns null while the folder does not exist, and the No case relies on that.
		return new File(Environment.getExternalStorageDirectory() + Spl.DefaultFolderName1).listFiles();
	}

	static AlertDialog askToSave(MainHome3 editor) {
		editor.findViewById(R.id.btn_save).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want To Save Picture ?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	/**
	 * Saves with Yes and waits, with a bound, until the folder holds the given number of files and
	 * the writing stage has dismissed its progress dialog.
	 */
	static File[] save(MainHome3 editor, int files) throws InterruptedException {
		askToSave(editor).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			File[] saved = savedFiles();
			Dialog progress = ShadowDialog.getLatestDialog();
			// Waiting for the dismissed ProgressDialog as well as the files shows that the writing
			// stage has ended, not just that a file exists.
			if (saved != null && saved.length == files && "Save done!".equals(ShadowToast.getTextOfLatestToast())
					&& progress instanceof ProgressDialog && !progress.isShowing()) {
				return saved;
			}
			Thread.sleep(25);
		}
		fail("no file saved");
		return null;
	}

	@Test
	public void saveAsksAndWritesTheCapturedCollageAsPng() throws Exception {
		MainHome3 editor = FramePickerTest.openEditor();
		askToSave(editor).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(savedFiles());

		save(editor, 1);
		// A short pause between the two saves, so that the second one gives a second, distinct
		// file.
		Thread.sleep(5);
		File[] saved = save(editor, 2);
		View root = editor.findViewById(R.id.view_root);
		for (File file : saved) {
			assertTrue(file.getName().matches("Photo_\\d+\\.png"));
			Bitmap png = BitmapFactory.decodeFile(file.getPath());
			// The PNG has the root view's size, so the capture covers the whole view.
			assertEquals(root.getWidth(), png.getWidth());
			assertEquals(root.getHeight(), png.getHeight());
			// filterEquals compares action and data but not extras, so this matches the scan
			// request for this file.
			Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
					.anyMatch(scan::filterEquals));
		}
	}

	@Test
	public void lastPictureScreenOpensTheSavedFileOrToastsWhenThereIsNone() throws Exception {
		MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Intent start = null;
		// sdActivity is looked up among the launcher entries so it starts with the intent a
		// launcher would send. start stays null if it is not one of them.
		List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		for (ResolveInfo entry : entries) {
			if (entry.activityInfo.name.equals(sdActivity.class.getName())) {
				start = new Intent(launcher).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
			}
		}
		Robolectric.buildActivity(sdActivity.class, start).setup();
		// While the folder is still empty, the screen toasts and starts nothing.
		assertEquals("ch\u01b0a c\u00f3 \u1ea3nh n\u00e0o!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		MainHome3 editor = FramePickerTest.openEditor();
		File first = save(editor, 1)[0];
		Thread.sleep(5);
		File[] saved = save(editor, 2);
		// listFiles gives no fixed order, so the newest file is whichever one is not the first one
		// saved.
		File newest = saved[saved[0].equals(first) ? 1 : 0];
		// Earlier starts are cleared so the wait below sees only the start made by sdActivity.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Robolectric.buildActivity(sdActivity.class, start).setup();
		// This polls for about ten seconds, since the start may come after setup returns.
		for (int i = 0; i < 400 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
			Thread.sleep(25);
		}
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The viewed URI must be a media row whose path is the newest file's canonical path, a row
		// that MediaProvider's call adds when the file is scanned.
		assertEquals(newest.getCanonicalPath(), media.rows.get((int) ContentUris.parseId(view.getData())));
	}
}
