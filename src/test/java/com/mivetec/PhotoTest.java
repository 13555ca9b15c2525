/*
 * Robolectric tests for getting a photo into the editor. The camera writes to
 * MainActivity.tempPhotoFile, and a gallery pick is copied into it. The crop activity cuts that
 * file square in place. A successful crop loads the result into FrameUtils.capturedPhoto and opens
 * SecondActivity, while results without a usable photo must open nothing.
 */
package com.mivetec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.cropimage.CropImage;
import com.valentinesdayphotoframesnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	static void writeJpeg(File file, int width, int height) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The image is blank at quality 90. The tests compare only its size or its bytes.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	// plays the crop screen's part: runs CropImage on the intent the activity started
	static Intent crop(Intent cropIntent) {
		// Only create runs. CropImage does all its work and finishes in onCreate, so its result is
		// already set at this point.
		ShadowActivity crop = shadowOf(Robolectric.buildActivity(CropImage.class, cropIntent).create().get());
		assertEquals(Activity.RESULT_OK, crop.getResultCode());
		return crop.getResultIntent();
	}

	@Test
	public void cameraPhotoIsCroppedSquareAndOpensTheEditor() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.camerabutton).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera must write straight to the temp file, which is passed as a file URI.
		assertEquals(Uri.fromFile(MainActivity.tempPhotoFile), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		writeJpeg(MainActivity.tempPhotoFile, 120, 80);
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
		Intent cropIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
		// The crop screen gets the temp file's path as image-path and rewrites that file in place.
		assertEquals(MainActivity.tempPhotoFile.getPath(), cropIntent.getStringExtra("image-path"));

		Intent cropped = crop(cropIntent);
		assertEquals(MainActivity.tempPhotoFile.getPath(), cropped.getStringExtra("image-path"));
		Bitmap square = BitmapFactory.decodeFile(MainActivity.tempPhotoFile.getPath());
		// A 120 by 80 image at the default 1:1 aspect gives width min(120, 80 * 1 / 1) = 80 and
		// height 80. The square is taken from x = (120 - 80) / 2 = 20.
		assertEquals(80, square.getWidth());
		assertEquals(80, square.getHeight());

		// The crop result is matched to the crop request. The main screen must then load the 80 by
		// 80 square and start the editor.
		shadowOf(main).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
		assertEquals(80, FrameUtils.capturedPhoto.getWidth());
		assertEquals(80, FrameUtils.capturedPhoto.getHeight());
		assertEquals(SecondActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void galleryPhotoIsCopiedAndCropped() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.gallerybutton).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());

		File picked = new File(main.getCacheDir(), "picked.jpg");
		writeJpeg(picked, 60, 90);
		// The picked image comes back as a file URI in the result's data.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// Its bytes must be copied unchanged into the temp file before the crop starts.
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(MainActivity.tempPhotoFile.toPath()));
		assertEquals(CropImage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cropResultsThatCarryNoPhotoOpenNothing() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		FrameUtils.capturedPhoto = null;
		// Request code 3, first with no image-path and then with a cancelled result, must neither
		// start anything nor set a photo.
		main.onActivityResult(3, Activity.RESULT_OK, new Intent());
		main.onActivityResult(3, Activity.RESULT_CANCELED, new Intent().putExtra("image-path", MainActivity.tempPhotoFile.getPath()));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(FrameUtils.capturedPhoto);

		// Bytes that don't decode as an image make the crop activity finish with the
		// RESULT_CANCELED it set first.
		Files.write(MainActivity.tempPhotoFile.toPath(), "not an image".getBytes());
		CropImage crop = Robolectric.buildActivity(CropImage.class, new Intent().putExtra("image-path", MainActivity.tempPhotoFile.getPath())).create().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
	}
}
