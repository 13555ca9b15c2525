/*
 * Robolectric tests for the frame editor SecondActivity. It must show the captured photo, a border
 * of the same size and the selected frame. One and two finger touches must move and scale the
 * photo and border together. Frames are swapped from a grid dialog, and the photo is replaced
 * through camera or gallery and the crop step. Before each test, setup puts a 50 by 40 photo and
 * frame 2 into the static FrameUtils fields.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.valentinesdayphotoframesnew.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	SecondActivity editor;
	ImageView photo;

	@Before
	public void openEditor() {
		FrameUtils.capturedPhoto = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		FrameUtils.selectedFrame = 2;
		// The touch matrix is static, so it is reset to keep a drag from an earlier test out of
		// this one.
		MultiTouchListener.imageMatrix.reset();
		editor = Robolectric.setupActivity(SecondActivity.class);
		photo = (ImageView) editor.findViewById(R.id.photo);
	}

	static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static int frameOf(Activity editor) {
		// Reads back which drawable resource the frame view's background was made from.
		return shadowOf(editor.findViewById(R.id.frame).getBackground()).getCreatedFromResId();
	}

	// a touch event whose pointers stand at the given x, y pairs
	static MotionEvent touch(int action, float... xy) {
		// The pointer count is half the number of values given, and an odd last value is dropped.
		// Pointers get ids 0, 1 and so on.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Both times are 0 and the x and y precision is 1. Meta state, buttons, device, edge
		// flags, source and flags are all 0.
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void editorShowsThePhotoTheBorderAndTheSelectedFrame() {
		assertSame(FrameUtils.capturedPhoto, bitmapOf(photo));
		ImageView border = SecondActivity.borderView;
		assertEquals(View.VISIBLE, border.getVisibility());
		assertEquals(50, bitmapOf(border).getWidth());
		assertEquals(40, bitmapOf(border).getHeight());
		// Frame index 2 shows loveframe3, so the drawable's number is one above the index.
		assertEquals(R.drawable.loveframe3, frameOf(editor));
		assertFalse(editor.isFinishing());

		FrameUtils.capturedPhoto = null;
		// With no captured photo, the editor closes itself at once.
		assertTrue(Robolectric.setupActivity(SecondActivity.class).isFinishing());
	}

	@Test
	public void dragMovesAndSpreadScalesThePhotoAndItsBorder() {
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		// Moving the single finger from (10, 10) to (30, 50) must translate the photo by (20, 40),
		// and the border by the same amount.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
		Matrix moved = new Matrix();
		moved.setTranslate(20, 40);
		assertEquals(moved, photo.getImageMatrix());
		assertEquals(moved, SecondActivity.borderView.getImageMatrix());
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
		// Lifting the finger hides the border.
		assertEquals(View.GONE, SecondActivity.borderView.getVisibility());

		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		// The second finger goes down at (120, 100), 20 pixels from the first. Its pointer index
		// is packed into the action's upper bits.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 120, 100));
		assertEquals(View.VISIBLE, SecondActivity.borderView.getVisibility());
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 100, 130, 100));
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		// The fingers spread to (90, 100) and (130, 100), 40 pixels apart, so the scale is 40 / 20
		// = 2 on both axes.
		assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);
		assertEquals(2f, values[Matrix.MSCALE_Y], 0.001f);
	}

	@Test
	public void aTapInTheFrameGridSetsTheFrame() {
		editor.findViewById(R.id.changeframe).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		// The grid offers 20 frames. Tapping cell 5 must set frame 5, show loveframe6 and close
		// the dialog.
		assertEquals(20, gridView.getAdapter().getCount());
		gridView.getAdapter().getView(5, null, gridView).performClick();
		assertEquals(5, FrameUtils.selectedFrame);
		assertEquals(R.drawable.loveframe6, frameOf(editor));
		assertFalse(grid.isShowing());
	}

	@Test
	public void changePhotoTakesANewPhotoThroughTheCrop() throws Exception {
		MainActivity.tempPhotoFile = new File(editor.getCacheDir(), "temp_photo.jpg");
		editor.findViewById(R.id.changephoto).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.gallery).performClick();
		assertEquals(Intent.ACTION_PICK, shadowOf(editor).getNextStartedActivity().getAction());
		assertFalse(dialog.isShowing());

		editor.findViewById(R.id.changephoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

		// The camera result is a 70 by 90 JPEG. The crop cuts the largest centred square, 70 by
		// 70, which becomes the new photo, and the border is resized to match.
		PhotoTest.writeJpeg(MainActivity.tempPhotoFile, 70, 90);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		Intent cropIntent = shadowOf(editor).getNextStartedActivity();
		shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, PhotoTest.crop(cropIntent));
		assertEquals(70, bitmapOf(photo).getWidth());
		assertEquals(70, bitmapOf(photo).getHeight());
		assertEquals(70, bitmapOf(SecondActivity.borderView).getWidth());
	}
}
