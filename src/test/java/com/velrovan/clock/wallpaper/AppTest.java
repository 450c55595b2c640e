/*
 * Base for the Robolectric tests. Before each test it wipes the app's storage directory, starts a
 * ThemeServer as proxy and makes a fresh AndroidSystem and AppPrefs; afterwards it stops the
 * server. openThemes brings the app to its Themes screen, and near compares colours loosely.
 */
package com.velrovan.clock.wallpaper;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import themeservice.ThemeServer;

/** Runs each test with the theme service stand-in behind the proxy settings and empty storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	ThemeServer server;
	AndroidSystem sys;
	AppPrefs prefs;

	@Before
	public void startServer() throws Exception {
		// Wiping first keeps images saved by an earlier test from satisfying openThemes' img0.jpg
		// check.
		delete(new File(Common.CreateDirectory()));
		server = new ThemeServer(0).useAsProxy();
		sys = new AndroidSystem();
		prefs = new AppPrefs(sys.app);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children go first because a directory must be empty before it can be deleted.
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/** Launches Splash past the disclaimer and waits for Themes with the first background shown. */
	Themes openThemes() throws Exception {
		prefs.setDisclaimer_flag("true");
		sys.launch(new Intent(Intent.ACTION_MAIN).setClassName(sys.app, Splash.class.getName()));
		assertTrue(sys.runUntil(() -> sys.front instanceof Themes
				&& new File(Common.CreateImageDirectory(), "img0.jpg").exists(), 20000));
		sys.runUntilQuiet(300, 5000);
		return (Themes) sys.front;
	}

	/** Compares colours channel by channel, allowing for JPEG's rounding. */
	static boolean near(int expected, int actual) {
		// Checks the blue, green and red bytes at shifts 0, 8 and 16 and ignores alpha. For
		// example, 0x1B5E20 against 0x1D5C22 passes with a difference of 2 per channel, while a
		// difference of 9 in any one channel fails.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) > 8) {
				return false;
			}
		}
		return true;
	}
}
