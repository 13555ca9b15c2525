/*
 * Robolectric tests for saving and browsing. Saving in the editor must write one JPEG, the size of
 * the frame view, into the app folder and then open the gallery. The gallery must list only the
 * .jpg files there. appFolder builds the same external storage path that GalleryActivity reads.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.valentinesdayphotoframesnew.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	static File appFolder() {
		return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.foldername));
	}

	@Test
	public void saveWritesTheFramedPictureAndOpensTheGallery() {
		FrameUtils.capturedPhoto = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		SecondActivity editor = Robolectric.setupActivity(SecondActivity.class);
		editor.findViewById(R.id.save).performClick();

		File[] saved = appFolder().listFiles((dir, name) -> name.endsWith(".jpg"));
		assertEquals(1, saved.length);
		// The saved file's name must start with the filename string resource.
		assertTrue(saved[0].getName().startsWith(editor.getString(R.string.filename)));
		View frame = editor.findViewById(R.id.totalframe);
		assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(saved[0].getPath(), size);
		// Only the bounds are decoded. The image must match the laid-out size of the totalframe
		// view, not the 50 by 40 photo.
		assertEquals(frame.getWidth(), size.outWidth);
		assertEquals(frame.getHeight(), size.outHeight);
		assertEquals(GalleryActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

		// with the folder gone nothing is saved, and the gallery does not open
		assertTrue(saved[0].delete() && appFolder().delete());
		editor.findViewById(R.id.save).performClick();
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void galleryShowsTheSavedJpegs() throws Exception {
		// The JPEGs below are written without creating the folder first, so this test relies on
		// MainActivity's setup having made the app folder.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		PhotoTest.writeJpeg(new File(appFolder(), "a.jpg"), 10, 10);
		PhotoTest.writeJpeg(new File(appFolder(), "b.jpg"), 10, 10);
		// This non-JPEG file must be left out of the grid, which leaves 2 cells.
		assertTrue(new File(appFolder(), "notes.txt").createNewFile());

		GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(10, EditorTest.bitmapOf((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.image)).getWidth());

		// The main screen's view photos button must open the same gallery.
		main.findViewById(R.id.viewphotosbutton).performClick();
		assertEquals(GalleryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
