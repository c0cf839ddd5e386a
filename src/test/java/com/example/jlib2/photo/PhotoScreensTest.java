/*
 * Drives the photo screens under Robolectric with native graphics, so real JPEGs are written,
 * decoded, scaled and rotated. The Media provider is registered under the media authority. It
 * answers scanner calls and image queries by pointing at the static picked path, so an album pick
 * resolves to a file the test wrote. Camera tests write the image to the EXTRA_OUTPUT path the
 * activity asked for, then feed back the result. Viewer tests check paging, the missing-data exit,
 * and that two viewer instances keep separate image lists.
 */
package com.example.jlib2.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.jlib2.R;
import com.example.jlib2.ui.photo.perview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

	private static void jpeg(File f, int w, int h) throws Exception {
		FileOutputStream os = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
	}

	private static Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.jlib_iv_photo)).getDrawable()).getBitmap();
	}

	/** The media provider's stand-in: the scanner keeps file uris, every image row is the picked file. */
	public static class Media extends ContentProvider {
		/**
		 * Answers a scanner-style call with a file uri for the path passed as arg.
		 */
		public Bundle call(String m, String arg, Bundle b) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * Returns one row holding picked, whatever the uri or selection. The row has a single
		 * value, so it fits a one-column projection.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[] { picked });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Set by the album tests before the pick result is delivered, because Media reads it when the
	 * activity queries the provider.
	 */
	private static String picked;

	/**
	 * Registers Media before the activity starts so its first queries reach it. The gettype extra
	 * chooses between camera and album.
	 */
	private static Jlib_Camre_Activity camre(int type) {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Jlib_Camre_Activity.class).putExtra("gettype", type);
		return Robolectric.buildActivity(Jlib_Camre_Activity.class, in).setup().get();
	}

	@Test
	public void cameraPhotoIsScaledRotatedAndReturned() throws Exception {
		Jlib_Camre_Activity a = camre(Jlib_Camre_Activity.CAMERA);
		ShadowActivity sa = shadowOf(a);
		IntentForResult cam = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// The JPEG is written to the path the activity passed in EXTRA_OUTPUT, as a camera app
		// would.
		jpeg(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1200, 600);
		// The result has no data intent, so the output file is the only place the photo can come
		// from.
		sa.receiveResult(cam.intent, Activity.RESULT_OK, null);
		int w = shown(a).getWidth(), h = shown(a).getHeight();
		// The 1200 x 600 photo is shown scaled below 1200 px wide and keeps its 2:1 shape.
		assertTrue(w < 1200 && w == 2 * h);
		a.findViewById(R.id.jlib_iv_right).performClick();
		// A right turn swaps the sides, so the new width is the old height.
		assertEquals(h, shown(a).getWidth());
		a.findViewById(R.id.jlib_toolbar_ok).performClick();
		assertTrue(a.isFinishing());
		// The file named in the result's "filepath" extra holds the rotated image: its width and
		// height are the shown height and width.
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(sa.getResultIntent().getStringExtra("filepath")));
		assertEquals(h, saved.getWidth());
		assertEquals(w, saved.getHeight());
	}

	@Test
	public void albumPickShowsPhotoAndCancelReopensGallery() throws Exception {
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		jpeg(pic, 100, 80);
		picked = pic.getPath();
		// Media ignores the id in this uri and resolves it to picked.
		Uri uri = Uri.parse("content://media/external/images/media/7");
		Jlib_Camre_Activity a = camre(Jlib_Camre_Activity.ALBUM);
		ShadowActivity sa = shadowOf(a);
		IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// A 100 px wide photo is shown at its own width, without scaling.
		assertEquals(100, shown(a).getWidth());
		a.findViewById(R.id.jlib_toolbar_cancel).performClick();
		IntentForResult again = sa.getNextStartedActivityForResult();
		// Cancel on the toolbar starts the picker again with the album request code.
		assertEquals(Jlib_Camre_Activity.ALBUM, again.requestCode);
		sa.receiveResult(again.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
		// Cancelling the second pick finishes the screen. The "filepath" in the result names a
		// file that does not exist.
		assertFalse(new File(sa.getResultIntent().getStringExtra("filepath")).exists());
	}

	@Test
	public void viewerPagesUrlsFromExtraImage() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Jlib_PhotoBigDetail_Activity.class)
				.putExtra("data", new String[] { "file:///a.jpg", "file:///b.jpg", "file:///c.jpg" })
				.putExtra(Jlib_PhotoBigDetail_Activity.EXTRA_IMAGE, 1);
		Activity a = Robolectric.buildActivity(Jlib_PhotoBigDetail_Activity.class, in).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The first page's layout holds a PhotoView under R.id.imageView.
		assertTrue(pager.getChildAt(0).findViewById(R.id.imageView) instanceof PhotoView);

		// Without a "data" extra the viewer shows "获取图片失败" and finishes.
		Activity none = Robolectric.buildActivity(Jlib_PhotoBigDetail_Activity.class).setup().get();
		assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());
	}

	@Test
	public void cameraResultWithoutExtrasShowsOutputFile() throws Exception {
		Jlib_Camre_Activity a = camre(Jlib_Camre_Activity.CAMERA);
		ShadowActivity sa = shadowOf(a);
		IntentForResult cam = sa.getNextStartedActivityForResult();
		jpeg(new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1200, 600);
		// An empty data intent is handled like no data, and the output file is still shown at 2:1.
		sa.receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
		assertEquals(2 * shown(a).getHeight(), shown(a).getWidth());
	}

	@Test
	public void failedRepickAfterCancelLeavesNothingToRotateOrDraw() throws Exception {
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
		jpeg(pic, 100, 80);
		picked = pic.getPath();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		Jlib_Camre_Activity a = camre(Jlib_Camre_Activity.ALBUM);
		ShadowActivity sa = shadowOf(a);
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		a.findViewById(R.id.jlib_toolbar_cancel).performClick();
		// Points picked at a path that does not exist, so the second pick yields no image.
		picked = pic.getPath() + ".gone";
		sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		// Rotating and drawing with no image must not throw, and the screen must stay open.
		a.findViewById(R.id.jlib_iv_left).performClick();
		a.findViewById(R.id.jlib_iv_photo).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertFalse(a.isFinishing());
	}

	@Test
	public void viewerKeepsItsImagesWhenAnotherViewerOpens() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), Jlib_PhotoBigDetail_Activity.class);
		Activity first = Robolectric.buildActivity(Jlib_PhotoBigDetail_Activity.class,
				new Intent(in).putExtra("data", new String[] { "file:///a.jpg", "file:///b.jpg", "file:///c.jpg" })).setup().get();
		// A second viewer with a single image is opened after the first.
		Robolectric.buildActivity(Jlib_PhotoBigDetail_Activity.class, new Intent(in).putExtra("data", new String[] { "file:///d.jpg" })).setup();
		ViewPager pager = (ViewPager) ((ViewGroup) first.findViewById(android.R.id.content)).getChildAt(0);
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The first viewer still has its three pages, so page 2 can be reached.
		assertEquals(2, pager.getCurrentItem());
	}
}
