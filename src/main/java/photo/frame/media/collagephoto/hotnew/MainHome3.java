/*
 * Shows a decorative frame over three photo slots and saves the combined picture as a PNG. Tapping
 * a slot records its number in the static NumberClick and opens the gallery; the picked or
 * captured image comes back in onActivityResult, which resolves its file path and places it
 * through addImageViewBitmap. NumberClick is shared state between onClick and onActivityResult, so
 * the gallery and camera buttons fill whichever slot was tapped last. Saving runs two chained
 * AsyncTasks: the first renders view_root into myBitmap on the UI thread, and the second writes
 * that bitmap to external storage and asks the media scanner to index it.
 */
package photo.frame.media.collagephoto.hotnew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import photo.frame.media.collagephoto.hotnew.adapter.ObjectItemViewImage;
import photo.frame.media.collagephoto.hotnew.collageviews.MultiTouchListener3;

public class MainHome3 extends Activity implements View.OnClickListener {

	 /**
	  * Static, so these always refer to the containers of the most recently created instance of
	  * this activity.
	  */
	 public static RelativeLayout contain_view1;
	 public static RelativeLayout contain_view2;
	 public static RelativeLayout contain_view3;
	
	private RelativeLayout view_root;
	private ImageView view_Frame;
	
	private RelativeLayout contain_view1_click;
	private RelativeLayout contain_view2_click;
	private RelativeLayout contain_view3_click;

	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	public static int TAKE_IMAGE = 111;
	int SCREEN_WIDTH, SCREEN_HEIGHT;

	/**
	 * MediaStore row created just before the camera starts; onActivityResult either reads its file
	 * path or deletes it when the capture did not succeed.
	 */
	Uri mCapturedImageURI;
	/**
	 * Recreated in init; gains one entry per image added, tagged with its slot number 1 to 3.
	 */
	public static ArrayList<ObjectItemViewImage> listItem;
	
	/**
	 * Written by saveImageToSdcard and read by saveImageToSdcard2, so it carries the rendered
	 * picture from one task to the next.
	 */
	private Bitmap myBitmap;
	public static boolean KEY_DELETE = false;
	public static int COUNT = 0;
	/**
	 * Target slot for the next picked image; it starts at 1 and, being static, keeps its value
	 * across instances.
	 */
	public static int NumberClick = 1;

	Context context = this;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home3);
		
		StartAppAd.showAd(context);
		// Must run before loadFrames, which needs SCREEN_WIDTH and view_Frame.
		init();
		
		// Spl.INDEX is the position of the chosen frame within the list that loadFrames selects.
		loadFrames(Spl.INDEX);
	}

	private void init() {
		// SCREEN_WIDTH becomes the target width when a frame is decoded from a file.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);

		SCREEN_WIDTH = displaymetrics.widthPixels;
		SCREEN_HEIGHT = displaymetrics.heightPixels;
		
		listItem = new ArrayList<ObjectItemViewImage>();
		
		// While a slot image loads it shows icon_load, and on an empty URI or a failed load it
		// shows icon_load_faild; considerExifParams makes the loader honour EXIF orientation.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageOnLoading(R.drawable.icon_load)
		.showImageForEmptyUri(R.drawable.icon_load_faild)
		.showImageOnFail(R.drawable.icon_load_faild)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.ALPHA_8)
		.build();
		// The ImageLoader singleton has to be initialised before addImageViewBitmap calls
		// displayImage on it.
		initImageLoader(context);
		
		view_Frame = findViewById(R.id.view_frame);
		contain_view1 = findViewById(R.id.contain_view1);
		contain_view2 = findViewById(R.id.contain_view2);
		contain_view3 = findViewById(R.id.contain_view3);
		view_root = findViewById(R.id.view_root);
		view_root.setDrawingCacheEnabled(true);
		view_root.buildDrawingCache(true);
		
		contain_view1_click = findViewById(R.id.contain_view1_click);
		contain_view2_click = findViewById(R.id.contain_view2_click);
		contain_view3_click = findViewById(R.id.contain_view3_click);
		
		// Each of these slot overlays sets NumberClick to its own slot before opening the gallery.
		findViewById(R.id.contain_view1_click).setOnClickListener(this);
		findViewById(R.id.contain_view2_click).setOnClickListener(this);
		findViewById(R.id.contain_view3_click).setOnClickListener(this);
		
		findViewById(R.id.btn_select_camera).setOnClickListener(this);
		findViewById(R.id.btn_select_photo).setOnClickListener(this);
		
		findViewById(R.id.btn_save).setOnClickListener(this);
	}
	
	/**
	 * Spl.POSTION picks which MainSelectFrame list is read (0, 1 or 2); any other value leaves the
	 * frame untouched. An entry is first parsed as a decimal drawable id; if that throws, the same
	 * string is opened as a file path, decoded, and scaled to the screen width. If the file route
	 * also fails, the error is swallowed and the previous frame stays.
	 */
	private void loadFrames(int src){
		
		switch (Spl.POSTION) {		
		case 0:
			try {
				int Frame = Integer.parseInt(MainSelectFrame.frames_01.get(src));
				view_Frame.setImageResource(Frame);
			} catch (Exception e) {
				try {
					InputStream is = new FileInputStream(
							MainSelectFrame.frames_01.get(src));
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;

					// BitmapFactory treats any sample size of 1 or less as 1, so the file is
					// decoded at full resolution.
					op.inSampleSize = 0;
					Bitmap bitmapOriginal = BitmapFactory.decodeStream(is, null, op);
					is.close();
					int originalHeight = bitmapOriginal.getHeight();
					int originalWidth = bitmapOriginal.getWidth();
					// Keeps the aspect ratio at full screen width: on a 720 px screen, a 1000 ×
					// 1500 bitmap gives 720 * 1500 / 1000 = 1080 px high.
					int newHeight = (SCREEN_WIDTH * originalHeight) / originalWidth;
					bitmapOriginal = Bitmap.createScaledBitmap(bitmapOriginal,
							SCREEN_WIDTH, newHeight, true);
					view_Frame.setImageBitmap(bitmapOriginal);
				} catch (Exception f) {
				}

			}
			break;
		// Same steps as case 0, reading frames_02.
		case 1:
			try {
				int Frame = Integer.parseInt(MainSelectFrame.frames_02.get(src));
				view_Frame.setImageResource(Frame);
			} catch (Exception e) {
				try {
					InputStream is = new FileInputStream(
							MainSelectFrame.frames_02.get(src));
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;

					op.inSampleSize = 0;
					Bitmap bitmapOriginal = BitmapFactory.decodeStream(is, null, op);
					is.close();
					int originalHeight = bitmapOriginal.getHeight();
					int originalWidth = bitmapOriginal.getWidth();
					int newHeight = (SCREEN_WIDTH * originalHeight) / originalWidth;
					bitmapOriginal = Bitmap.createScaledBitmap(bitmapOriginal,SCREEN_WIDTH, newHeight, true);
					
					view_Frame.setImageBitmap(bitmapOriginal);
				} catch (Exception f) {
				}

			}
			break;
		// Same steps as case 0, reading frames_03.
		case 2:
			try {
				int Frame = Integer.parseInt(MainSelectFrame.frames_03.get(src));
				view_Frame.setImageResource(Frame);
			} catch (Exception e) {
				try {
					InputStream is = new FileInputStream(MainSelectFrame.frames_03.get(src));
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inPreferredConfig = Bitmap.Config.RGB_565;
					op.inSampleSize = 0;
					Bitmap bitmapOriginal = BitmapFactory.decodeStream(is, null, op);
					
					is.close();
					
					int originalHeight = bitmapOriginal.getHeight();
					int originalWidth = bitmapOriginal.getWidth();
					int newHeight = (SCREEN_WIDTH * originalHeight) / originalWidth;
					bitmapOriginal = Bitmap.createScaledBitmap(bitmapOriginal,SCREEN_WIDTH, newHeight, true);
					view_Frame.setImageBitmap(bitmapOriginal);
				} catch (Exception f) {
				}

			}
			break;

		default:
			break;
		}
	}
	
	DisplayImageOptions options;
	@SuppressLint("ClickableViewAccessibility")
	public void addImageViewBitmap(RelativeLayout viewImage, String path, int id) {
		ImageView itemImage = new ImageView(this);
		String url = "file:///" + path;
		ImageLoader.getInstance().displayImage(url, itemImage, options, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		itemImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		itemImage.setLayoutParams(layoutParams);
		itemImage.setOnTouchListener(new MultiTouchListener3(id));
		
		ObjectItemViewImage viewInfor = new ObjectItemViewImage();
		viewInfor.setID(id);
		viewInfor.setImageView(itemImage);
		listItem.add(viewInfor);
		
		viewImage.addView(itemImage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_photo:
			Intent galleryIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// This button leaves NumberClick unchanged, so the picked image replaces the slot
			// tapped last, which is slot 1 before any slot has been tapped.
			startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
			break;
		case R.id.btn_select_camera:
			try {
				String fileName = "temp.jpg";
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, fileName);
				// Inserting an empty MediaStore row yields a content URI; passing it as
				// EXTRA_OUTPUT makes the camera write the full image there, and the TAKE_IMAGE
				// branch later reads the row's file path.
				mCapturedImageURI = getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
				startActivityForResult(intent, TAKE_IMAGE);

			} catch (Exception e) {
				Log.e("", "", e);
			}
			break;
		case R.id.btn_save:
			methodSave();
			break;
		case R.id.contain_view1_click:
			NumberClick = 1;
			Intent galleryIntent1 = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent1, RESULT_LOAD_IMAGE);
			
			break;
		case R.id.contain_view2_click:
			NumberClick = 2;
			Intent galleryIntent2 = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent2, RESULT_LOAD_IMAGE);
			
			break;
		case R.id.contain_view3_click:
			NumberClick = 3;
			Intent galleryIntent3 = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(galleryIntent3, RESULT_LOAD_IMAGE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Stays empty if the cursor yields no path; the empty string is then handed on as the
		// path.
		String picturePath = "";
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			try {
				Log.e("onActivityResult for Load image", " ok");
				Uri selectedImage = data.getData();
				String[] projection = new String[1];
				projection[0] = MediaStore.Images.Media.DATA;
				// Asks for the DATA column to turn the content URI into a file path that
				// ImageLoader can open; the finally block closes the cursor even when reading
				// throws.
				Cursor cursor = getContentResolver().query(selectedImage,
						projection, null, null, null);
				try {
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(projection[0]);
					picturePath = cursor.getString(columnIndex);
				} finally {
					cursor.close();
				}
				
				// Only slots 1 to 3 are handled; any other NumberClick value drops the result.
				if (NumberClick == 1) {
					// An invisible overlay no longer receives taps, so after this a slot can only
					// be refilled through the gallery or camera buttons.
					contain_view1_click.setVisibility(View.INVISIBLE);
					// Clearing the container first keeps at most one image view per slot.
					contain_view1.removeAllViews();
					addImageViewBitmap(contain_view1, picturePath, NumberClick);
				} else if (NumberClick == 2) {
					contain_view2_click.setVisibility(View.INVISIBLE);
					contain_view2.removeAllViews();
					addImageViewBitmap(contain_view2, picturePath, NumberClick);
				} else if (NumberClick == 3) {
					contain_view3_click.setVisibility(View.INVISIBLE);
					contain_view3.removeAllViews();
					addImageViewBitmap(contain_view3, picturePath, NumberClick);
				}
			} catch (Exception error) {
				Log.e("", "", error);
			}
		}
		// Handled when the camera returned a picture into the capture URI. A cancelled capture
		// drops the empty row that was made for it.
		if (requestCode == TAKE_IMAGE) {

			// mCapturedImageURI is null when the MediaStore insert failed, so this also covers a
			// capture that never started.
			if (mCapturedImageURI != null && resultCode == RESULT_OK) {
				Uri selectedImage = mCapturedImageURI;
				try {
					Log.e("onActivityResult for Load image", " ok");

					if (selectedImage != null) {
						String[] projection = new String[1];
						projection[0] = MediaStore.Images.Media.DATA;
						Cursor cursor = getContentResolver().query(
								selectedImage, projection, null, null, null);
						try {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(projection[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}

						if (NumberClick == 1) {
							contain_view1_click.setVisibility(View.INVISIBLE);
							contain_view1.removeAllViews();
							addImageViewBitmap(contain_view1, picturePath, NumberClick);
						} else if (NumberClick == 2) {
							contain_view2_click.setVisibility(View.INVISIBLE);
							contain_view2.removeAllViews();
							addImageViewBitmap(contain_view2, picturePath, NumberClick);
						} else if (NumberClick == 3) {
							contain_view3_click.setVisibility(View.INVISIBLE);
							contain_view3.removeAllViews();
							addImageViewBitmap(contain_view3, picturePath, NumberClick);
						}
					}

				} catch (Exception error) {
					Log.e("", "", error);
				}
			} else {
				if (mCapturedImageURI != null)
					getContentResolver().delete(mCapturedImageURI, null, null);
				Toast toast = Toast.makeText(
						this.getApplication(),
						"You do not tack piture", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	/**
	 * Asks for confirmation; only "Yes" starts the two save tasks, and "No" just closes the
	 * dialog.
	 */
	private void methodSave(){
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);
		String notification = "Do You Want To Save Picture ?";
		builder.setMessage(notification);
		builder.setNegativeButton("No", null);
		builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new saveImageToSdcard().execute();
			}
		});
		builder.show();
	}
	/**
	 * The bitmap always takes view_root's size, whatever view is passed in. Calling layout with
	 * the view's current bounds positions it before draw paints it onto the ARGB_8888 canvas.
	 */
	public Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(view_root.getWidth(),
				view_root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		v.draw(c);
		return b;
	}
	
	private void SaveImage(Bitmap finalBitmap) {

		String root = Environment.getExternalStorageDirectory().toString();
		// The folder name is appended to the storage root with no separator in between, so it has
		// to begin with one to land inside that directory.
		File myDir = new File(root + Spl.DefaultFolderName1);
		myDir.mkdirs();
		Date today = Calendar.getInstance().getTime();
		Long t = today.getTime();
		// The millisecond timestamp gives each save its own name, such as Photo_<millis>.png.
		String fname = "Photo_" + t + ".png";
		File file = new File(myDir, fname);

		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// For PNG the quality argument is ignored, because the format is lossless.
			finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshGallery(file);
	}
	/**
	 * Stage one: captures view_root into myBitmap on the UI thread, then starts stage two from
	 * onPostExecute. If the capture fails, myBitmap keeps its previous value, which is null before
	 * the first save.
	 */
	private class saveImageToSdcard extends AsyncTask<String, Void, String> {
		ProgressDialog ringProgressDialog;

		@Override
		protected String doInBackground(String... params) {
			return "Saving...";
		}

		@Override
		protected void onPostExecute(String result) {
			ringProgressDialog.dismiss();
			// Runs after onPreExecute has already captured view_root into myBitmap, so the drawing
			// cache that init enabled is no longer needed for this save.
			view_root.setDrawingCacheEnabled(false);
			new saveImageToSdcard2().execute();

		}

		@Override
		protected void onPreExecute() {
			try {
				myBitmap = loadBitmapFromView(view_root);
			} catch (Exception e) {
			}
			ringProgressDialog = ProgressDialog.show(MainHome3.this, null,
					"Saving...", true);
			ringProgressDialog.setCancelable(true);
		}
	}

	/**
	 * Stage two: writes myBitmap on a worker thread while a cancelable progress dialog is shown,
	 * and dismisses that dialog once the write returns.
	 */
	private class saveImageToSdcard2 extends AsyncTask<String, Void, String> {
		ProgressDialog ringProgressDialog;

		@Override
		protected String doInBackground(String... params) {
			try {
				// Save to sdcard.
				SaveImage(myBitmap);
			} catch (Exception e) {
			}
			return "Saving...";
		}

		@Override
		protected void onPostExecute(String result) {
			ringProgressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			ringProgressDialog = ProgressDialog.show(MainHome3.this, null,
					"Saving...", true);
			ringProgressDialog.setCancelable(true);
			Toast.makeText(context, "Save done!", Toast.LENGTH_SHORT).show();
		}
	}

	// Force Media Scanner to refresh when save the image.
	private void refreshGallery(File imageuri) {

		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// A file URI for the saved PNG; the scan broadcast makes the picture show up in gallery
		// apps without waiting for a full rescan.
		Uri contentUri = Uri.fromFile(imageuri);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// The back key is always consumed here, so the activity closes only if the user confirms
		// in the dialog; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitByBackKey();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	/**
	 * Confirmation dialog with localized strings; only the "yes" button calls finish.
	 */
	protected void exitByBackKey() {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(context);

		String notification = context.getString(R.string.exitapp);
		builder.setMessage(notification);
		builder.setNegativeButton(context.getString(R.string.strno), null);
		builder.setNeutralButton(context.getString(R.string.stryes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}
	
	/**
	 * Sets up the ImageLoader singleton: loader threads run at NORM_PRIORITY - 2 = 3, only one
	 * cached size per image is kept in memory, and disk files are named by MD5. The disk cache is
	 * 104857600 bytes (100 * 1024 * 1024, i.e. 100 MiB), and LIFO order loads the newest requests
	 * first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(104857600)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
}
