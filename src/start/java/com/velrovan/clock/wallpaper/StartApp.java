/*
 * Runs the whole app from its launcher entry: it starts a ThemeServer as proxy, launches Splash
 * and lets AndroidSystem follow the screens it opens. The run ends after 3 s with nothing new, or
 * after 60 s in all. It then saves a PNG of every screen reached and prints how many themes the
 * database holds. With the wallpaper property set, it also draws LiveWallpaperService into an
 * off-screen bitmap and saves that.
 */
package com.velrovan.clock.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import com.velrovan.clock.wallpaper.databaseadapter.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import themeservice.ThemeServer;

/**
 * Starts the app as the launcher does, with the theme service stand-in behind the proxy settings:
 * mvn -q test -Dtest=StartApp [-Dtaps=btnAgree,imgApply] [-Dwallpaper=true]
 * Prints each screen reached and writes a screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	static final File SCREENS = new File("target/screens");

	@Test
	public void start() throws Exception {
		ThemeServer server = new ThemeServer(0).useAsProxy();
		SCREENS.mkdirs();
		AndroidSystem system = new AndroidSystem();
		// taps is a comma-separated list of view id names, e.g. btnAgree,imgApply, clicked in
		// order as each view shows on the front screen.
		String taps = System.getProperty("taps", "");
		if (!taps.isEmpty()) {
			system.taps.addAll(Arrays.asList(taps.split(",")));
		}
		system.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(system.app, Splash.class.getName()));
		system.runUntilQuiet(3000, 60000);
		// Screenshots are taken after the run, so each screen is saved in its last state and named
		// by launch index and class, e.g. 0-Splash.png.
		for (int i = 0; i < system.screens.size(); i++) {
			save(system.screens.get(i), i);
		}
		System.out.println("themes stored: " + new DatabaseAdapter(system.app).getAllTheme().size());
		// Boolean.getBoolean reads the system property and is true only for the text true, in any
		// letter case.
		if (Boolean.getBoolean("wallpaper")) {
			Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
			AndroidSystem.showWallpaper(service, frame);
			// One second of looper time gives the engine room to draw before frame is written out.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			File file = new File(SCREENS, "wallpaper.png");
			write(frame, file);
			System.out.println("wallpaper: " + file);
		}
		server.stop();
	}

	static void save(Activity activity, int index) throws Exception {
		File file = new File(SCREENS, index + "-" + activity.getClass().getSimpleName() + ".png");
		write(Splash.screenShot(activity.getWindow().getDecorView()), file);
		System.out.println("screenshot: " + file);
	}

	static void write(Bitmap bitmap, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
