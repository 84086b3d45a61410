/*
 * Robolectric tests of the MainHome3 editor, opened through the frame picker on its first frame.
 * MediaProvider is registered under the media authority, so gallery picks and camera captures
 * resolve to rows holding file paths. The tests check that picked photos land in the tapped slot
 * and replace the old photo on a second pick, that a camera result fills the current slot or
 * toasts when no row was made, that back asks before leaving, and that touch moves, scales and
 * rotates a placed photo. The shared ImageLoader is destroyed after each test.
 */
package photo.frame.media.collagephoto.hotnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	MediaProvider media;
	MainHome3 editor;

	@Before
	public void open() throws Exception {
		// The provider is registered before the editor opens, so every media query the editor
		// makes during the test reaches it.
		media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		editor = FramePickerTest.openEditor();
	}

	@After
	public void close() {
		ImageLoader.getInstance().destroy();
	}

	/** Taps the view, then answers the request that it sent with the row of path. */
	void pick(int viewId, String path) {
		editor.findViewById(viewId).performClick();
		// The tap must start an ACTION_PICK for a result on external images. The reply carries the
		// URI of a new row holding path, which the editor resolves through the provider's query.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, request.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent().setData(media.add(path)));
	}

	/** Idles the main looper until the loader has put a bitmap of the given width into the slot. */
	static ImageView awaitPhoto(RelativeLayout slot, int width) throws InterruptedException {
		// This polls up to 400 times with 25 ms sleeps, about ten seconds, because the loaded
		// bitmap reaches the slot through the main looper.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ImageView photo = (ImageView) slot.getChildAt(0);
			Drawable shown = photo.getDrawable();
			if (shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == width) {
				// Checking the child count shows that a second pick replaced the old photo and did
				// not stack a new one on top.
				assertEquals(1, slot.getChildCount());
				return photo;
			}
			Thread.sleep(25);
		}
		fail("no photo of width " + width + " in the slot");
		return null;
	}

	@Test
	public void galleryPhotosGoIntoTheTappedSlotsAndReplaceOnPickingAgain() throws Exception {
		pick(R.id.contain_view2_click, FramePickerTest.image(editor, "a.png", 60, 40).getPath());
		assertEquals(40, ((BitmapDrawable) awaitPhoto(MainHome3.contain_view2, 60).getDrawable()).getBitmap().getHeight());
		// Once a slot is filled its tap target hides, while the targets of the other slots stay
		// visible.
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.contain_view2_click).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.contain_view1_click).getVisibility());
		// listItem records each pick by slot id, so the first entry is slot 2.
		assertEquals(2, MainHome3.listItem.get(0).getID());

		pick(R.id.contain_view1_click, FramePickerTest.image(editor, "b.png", 90, 50).getPath());
		awaitPhoto(MainHome3.contain_view1, 90);
		// btn_select_photo fills the last tapped slot, slot 1. So c.png, 70 wide, replaces b.png,
		// while slot 2 keeps a.png at 60.
		pick(R.id.btn_select_photo, FramePickerTest.image(editor, "c.png", 70, 30).getPath());
		awaitPhoto(MainHome3.contain_view1, 70);
		awaitPhoto(MainHome3.contain_view2, 60);
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.contain_view1_click).getVisibility());
		// The third entry is slot 1 again, which shows that a pick is appended even when its slot
		// is already filled.
		assertEquals(1, MainHome3.listItem.get(2).getID());
	}

	@Test
	public void cameraPhotoGoesIntoTheCurrentSlotAndNoCaptureRowToasts() throws Exception {
		// Tapping slot 3 makes it the current slot. The gallery request it starts is taken off the
		// queue and never answered.
		editor.findViewById(R.id.contain_view3_click).performClick();
		shadowOf(editor).getNextStartedActivityForResult();
		// insertPath gives the file behind the row that the capture inserts. EXTRA_OUTPUT must
		// point at that newest row, whose id is its list index.
		media.insertPath = editor.getCacheDir() + "/camera.png";
		editor.findViewById(R.id.btn_select_camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(media.rows.size() - 1, Integer.parseInt(
				((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
		// The file is written only after the capture intent exists, as a camera would write to the
		// output.
		FramePickerTest.image(editor, "camera.png", 80, 60);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		ImageView photo = awaitPhoto(MainHome3.contain_view3, 80);
		assertEquals(View.INVISIBLE, editor.findViewById(R.id.contain_view3_click).getVisibility());

		media.insertPath = editor.getCacheDir() + "/cancelled.png";
		editor.findViewById(R.id.btn_select_camera).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture leaves the slot's photo in place and deletes the row it had
		// inserted, which MediaProvider marks as null.
		assertSame(photo, MainHome3.contain_view3.getChildAt(0));
		assertNull(media.rows.get(media.rows.size() - 1));

		// With insertPath null the insert returns no URI, and the cancelled result then shows the
		// toast checked below.
		media.insertPath = null;
		editor.findViewById(R.id.btn_select_camera).performClick();
		capture = shadowOf(editor).getNextStartedActivityForResult().intent;
		shadowOf(editor).receiveResult(capture, Activity.RESULT_CANCELED, null);
		assertEquals("You do not tack piture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksAndOnlyYesLeavesTheEditor() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed and opens a confirm dialog. The negative button only closes it and the
		// editor keeps running.
		assertTrue(editor.dispatchKeyEvent(back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.exitapp), shadowOf(dialog).getMessage().toString());
		assertEquals(editor.getString(R.string.strno), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(editor.isFinishing());

		// Other keys are not consumed and open no new dialog.
		assertFalse(editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		editor.dispatchKeyEvent(back);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Yes is on the neutral button, and pressing it finishes the activity.
		assertEquals(editor.getString(R.string.stryes), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(editor.isFinishing());
	}

	/**
	 * Builds an event with one pointer per x,y pair, ids counting up from 0, at time 0 and with
	 * precision 1 on both axes.
	 */
	static MotionEvent touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Two fingers go down at the first four coordinates and move to the last four. */
	static void twoFingers(View photo, float... xy) {
		// This is ACTION_POINTER_DOWN with 1 in the pointer-index bits, so the second pointer is
		// the one going down.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
		photo.dispatchTouchEvent(touch(second, xy[0], xy[1], xy[2], xy[3]));
		// The listener clears its distance on a pointer down, so the first move at the same spot
		// only records distance and angle. The second move applies the change.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, xy[0], xy[1], xy[2], xy[3]));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, xy[4], xy[5], xy[6], xy[7]));
	}

	@Test
	public void touchDragsPinchesAndRotatesAPlacedPhoto() throws Exception {
		pick(R.id.contain_view2_click, FramePickerTest.image(editor, "a.png", 60, 40).getPath());
		ImageView photo = awaitPhoto(MainHome3.contain_view2, 60);
		// It is set to another slot first, so the check below shows that the touch itself selected
		// slot 2.
		MainHome3.NumberClick = 1;

		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 25));
		assertEquals(2, MainHome3.NumberClick);
		// A drag from (10,10) to (30,25) adds (20,15) to the translation.
		assertEquals(20, photo.getTranslationX(), 0.01);
		assertEquals(15, photo.getTranslationY(), 0.01);

		// The fingers start 40 px apart and end 60 apart, so the scale is 1 × 60/40 = 1.5. Both
		// points go through the same view matrix, so its scale does not change the ratio.
		twoFingers(photo, 20, 20, 60, 20, 10, 20, 70, 20);
		assertEquals(1.5, photo.getScaleX(), 0.01);
		twoFingers(photo, 20, 20, 60, 20, 30, 20, 40, 20);
		// Next they go from 40 apart to 10 apart: 1.5 × 10/40 = 0.375, on both axes.
		assertEquals(0.375, photo.getScaleY(), 0.01);
		twoFingers(photo, 20, 20, 60, 20, 40, 0, 40, 40);
		// A horizontal pair turning vertical takes the angle from 0 to 90 degrees. The distance
		// stays 40, so the scale is unchanged.
		assertEquals(90, photo.getRotation(), 0.01);
		// Two-finger gestures leave the translation where the drag put it.
		assertEquals(20, photo.getTranslationX(), 0.01);
	}
}
