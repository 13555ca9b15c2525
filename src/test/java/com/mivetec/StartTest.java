/*
 * Robolectric tests for the first screens. The welcome screen must record the package and app name
 * and open MainActivity after its delay. The main screen must show its buttons and set the temp
 * photo file, and rate and share must point at the store page. The view photos button must follow
 * what the app folder holds.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.valentinesdayphotoframesnew.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeOpensMainAfterItsDelay() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		assertEquals("com.valentinesdayphotoframesnew", FrameUtils.packageName);
		assertEquals(welcome.getString(R.string.app_name), FrameUtils.appName);
		// At 2625 ms nothing has started, and one more millisecond starts MainActivity. So the
		// delay is over 2625 ms and at most 2626 ms.
		ShadowLooper.idleMainLooper(2625, TimeUnit.MILLISECONDS);
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The welcome screen must finish itself once it has started the main one.
		assertTrue(welcome.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		for (int id : new int[] {R.id.camerabutton, R.id.gallerybutton, R.id.rateitbutton, R.id.sharebutton}) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertNotNull(MainActivity.tempPhotoFile);
	}

	@Test
	public void rateAndShareOpenTheStoreLink() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.rateitbutton).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// Rating opens the store's details URI for this package.
		assertEquals("market://details?id=com.valentinesdayphotoframesnew", rate.getDataString());

		main.findViewById(R.id.sharebutton).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share goes through a chooser that wraps a SEND intent, whose text is the web store link.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.valentinesdayphotoframesnew", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void viewPhotosShowsOnlyWhenTheFolderHoldsAJpeg() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		View viewPhotos = main.findViewById(R.id.viewphotosbutton);
		// With no JPEG in the folder, the button starts hidden.
		assertEquals(View.GONE, viewPhotos.getVisibility());

		// The file is empty, so the check goes by file name rather than by decoding. createNewFile
		// needs the folder to exist, which MainActivity's setup has made.
		assertTrue(new File(GalleryTest.appFolder(), "photo.jpg").createNewFile());
		// Visibility is checked again on resume, so a pause and resume picks up the new file.
		controller.pause().resume();
		assertEquals(View.VISIBLE, viewPhotos.getVisibility());
	}
}
