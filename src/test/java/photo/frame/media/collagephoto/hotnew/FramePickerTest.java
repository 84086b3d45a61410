/*
 * Robolectric tests and shared helpers for the frame picker and the editor it opens. launch starts
 * the activity named by the package's launch intent and casts it to MainSelectFrame. openEditor
 * taps the first frame of tab 0 and builds MainHome3 from the intent that tap started. image
 * writes a blank PNG of a given size into the cache folder. The tests check the tab titles and
 * list sizes, that a tap stores the tab and index in Spl, and that the editor shows a drawable
 * frame, or a file frame scaled to screen width.
 */
package photo.frame.media.collagephoto.hotnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {

	/** Starts the activity that the manifest's launch intent names, as the launcher does. */
	static MainSelectFrame launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is resolved by name from the manifest, so the test follows whatever the
		// launcher entry is. The cast below fails if that entry is not MainSelectFrame.
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		MainSelectFrame picker = (MainSelectFrame) Robolectric.buildActivity(activity, launch).setup().get();
		// Idling lets the pager attach its fragments, so page can find their views.
		shadowOf(Looper.getMainLooper()).idle();
		return picker;
	}

	/** Opens the editor the way the picker does, on the first frame of the first tab. */
	static MainHome3 openEditor() throws Exception {
		MainSelectFrame picker = launch();
		// The click goes to position 0 with a null view, which is enough because the listener
		// never reads the view.
		page(picker, 0).performItemClick(null, 0, 0);
		Intent started = shadowOf(picker).getNextStartedActivity();
		return Robolectric.buildActivity(MainHome3.class, started).setup().get();
	}

	static File image(Context context, String name, int width, int height) throws Exception {
		File file = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A new ARGB_8888 bitmap holds only transparent pixels. PNG is lossless, so the quality
		// value has no effect.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The grid of tab p, found under the tag that FragmentPagerAdapter gives its fragments. */
	static GridView page(MainSelectFrame picker, int p) {
		// The tag has the form android:switcher:<pager id>:<position>, so this finds tab p without
		// going through the adapter.
		android.view.ViewGroup wrapper = (android.view.ViewGroup) picker.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + p).getView();
		// The fragment's view is a wrapper whose first child is the GridView that onCreateView
		// returned.
		return (GridView) wrapper.getChildAt(0);
	}

	@Test
	public void launcherShowsThreeTabsOfFramesAndATapOpensTheEditor() throws Exception {
		MainSelectFrame picker = launch();
		LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(R.id.tabs)).getChildAt(0);
		ViewPager pager = (ViewPager) picker.findViewById(R.id.pager);
		// These are the expected frame counts of tabs 0, 1 and 2.
		int[] sizes = { 14, 25, 5 };
		int[] titles = { R.string.str_frame1, R.string.str_frame2, R.string.str_frame3 };
		assertEquals(3, tabs.getChildCount());
		for (int p = 0; p < 3; p++) {
			assertEquals(picker.getString(titles[p]), ((TextView) tabs.getChildAt(p)).getText().toString());
			assertEquals(sizes[p], page(picker, p).getAdapter().getCount());
		}
		GridView second = page(picker, 1);
		// Tab 1 is selected before the click on index 7, so POSTION must become 1 and INDEX 7.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		second.performItemClick(null, 7, 7);
		assertEquals(1, Spl.POSTION);
		assertEquals(7, Spl.INDEX);
		Intent started = shadowOf(picker).getNextStartedActivity();
		assertEquals(MainHome3.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void editorShowsTheDrawableFrameOrAFileFrameScaledToScreenWidth() throws Exception {
		MainSelectFrame picker = launch();
		// The editor reads Spl when it is created, so the values are set before building it. Tab
		// 2, entry 3, must show drawable s4.
		Spl.POSTION = 2;
		Spl.INDEX = 3;
		MainHome3 editor = Robolectric.buildActivity(MainHome3.class).setup().get();
		ImageView frame = (ImageView) editor.findViewById(R.id.view_frame);
		assertEquals(R.drawable.s4, shadowOf(frame.getDrawable()).getCreatedFromResId());

		// A file path appended to the list gives a frame that is not a resource id. The editor
		// scales the 100×150 file to the screen width w with height w*150/100, so a 480-wide
		// screen gives 720.
		MainSelectFrame.frames_02.add(image(picker, "frame.png", 100, 150).getPath());
		Spl.POSTION = 1;
		Spl.INDEX = MainSelectFrame.frames_02.size() - 1;
		editor = Robolectric.buildActivity(MainHome3.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.view_frame)).getDrawable()).getBitmap();
		int width = editor.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, shown.getWidth());
		assertEquals(width * 150 / 100, shown.getHeight());
		// If the screen were 100 wide, the checks above would pass without any scaling.
		assertTrue(width != 100);
	}
}
