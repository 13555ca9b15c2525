/*
 * Robolectric tests for the app feed and the apps screen. A local HTTP server feeds AppListLoader,
 * then the tests check the parsed entries. They also check that back on the main screen opens the
 * apps list, that tapping a row opens its store link, and that exit finishes both screens, even
 * with no feed loaded.
 */
package com.mivetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valentinesdayphotoframesnew.R;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

	// serves the feed, and a 4x3 PNG for every .png, from this machine: the code's feed server can't be had here
	static void loadFeed(String feed) throws Exception {
		ByteArrayOutputStream icon = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, icon);
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			// Any path ending in .png gets the 4 by 3 icon. Every other path gets the feed with
			// each BASE replaced by the server's address, so the icon URLs in the feed point back
			// to this server.
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? icon.toByteArray() : feed.replace("BASE", base).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			// Clears the static list so that entries left by an earlier test can't satisfy the
			// assertions.
			AppListLoader.apps = null;
			new AppListLoader().parseFeed(RuntimeEnvironment.getApplication(), base + "/apps.php");
		} finally {
			// The server stops as soon as parseFeed returns, so the tests rely on it fetching the
			// feed and every icon within that call.
			server.stop(0);
		}
	}

	@Test
	public void feedFillsTheAppList() throws Exception {
		loadFeed("<apps>\n"
				+ " <app><iconurl>BASE/one.png</iconurl><appname>One</appname><appurl>market://details?id=one</appurl></app>\n"
				+ " <app><iconurl>BASE/two.png</iconurl><appname>Two</appname><appurl>market://details?id=two</appurl></app>\n"
				+ "</apps>");
		// Two app elements give two entries, kept in feed order. The icon at BASE/two.png decodes
		// to the served 4 by 3 image.
		assertEquals(2, AppListLoader.apps.size());
		PhotoInfo second = AppListLoader.apps.get(1);
		assertEquals("Two", second.getLabel());
		assertEquals("market://details?id=two", second.getUrl());
		assertEquals(4, second.getBitmap().getWidth());
		assertEquals(3, second.getBitmap().getHeight());
		assertEquals("One", AppListLoader.apps.get(0).getLabel());
	}

	@Test
	public void backListsTheAppsAndExitLeavesTheApp() throws Exception {
		// These entries carry no iconurl, yet both must still reach the list.
		loadFeed("<apps><app><appname>One</appname><appurl>market://details?id=one</appurl></app>"
				+ "<app><appname>Two</appname><appurl>market://details?id=two</appurl></app></apps>");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Back on the main screen is expected to start AppsActivity.
		main.onBackPressed();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());

		AppsActivity apps = Robolectric.buildActivity(AppsActivity.class, next).setup().get();
		ListView list = (ListView) apps.findViewById(R.id.applist);
		assertEquals(2, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1);
		assertEquals("Two", name.getText().toString());
		// Clicks position 1 with no row view. The started intent must be VIEW with the second
		// entry's URL.
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("market://details?id=two", open.getDataString());

		apps.findViewById(R.id.exit).performClick();
		assertTrue(apps.isFinishing());
		// Exit must also finish the main screen, which the activity reaches through
		// MainActivity.getInstance().
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineAppsScreenStillOffersExit() {
		// A null list, as when no feed was loaded, must still give a working screen with zero
		// rows.
		AppListLoader.apps = null;
		AppsActivity apps = Robolectric.setupActivity(AppsActivity.class);
		assertEquals(0, ((ListView) apps.findViewById(R.id.applist)).getAdapter().getCount());
		apps.findViewById(R.id.exit).performClick();
		assertTrue(apps.isFinishing());
	}
}
